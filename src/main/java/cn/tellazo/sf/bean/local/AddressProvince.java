/*
 * Top address level: a province's name and its list of cities.
 */
package cn.tellazo.sf.bean.local;

import java.util.List;

public class AddressProvince {
    public String text;
    public List<AddressCity> children;

}
