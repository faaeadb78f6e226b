/*
 * Third address level: an area's name and its list of streets.
 */
package cn.tellazo.sf.bean.local;

import java.util.List;

public class AddressArea {
    public String text;
    public List<AddressStreet> children;
}
