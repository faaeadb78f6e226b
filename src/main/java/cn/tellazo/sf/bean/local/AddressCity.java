/*
 * Second address level: a city's name and its list of areas.
 */
package cn.tellazo.sf.bean.local;

import java.util.List;

public class AddressCity {
    public String text;
    public List<AddressArea> children;
}
