/*
 * Root holder for the full list of provinces in the address tree.
 */
package cn.tellazo.sf.bean.local;

import java.util.List;

public class AddressProvinceList {
    public List<AddressProvince> provinceList;
}
