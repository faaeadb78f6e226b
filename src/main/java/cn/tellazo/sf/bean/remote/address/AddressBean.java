package cn.tellazo.sf.bean.remote.address;

import java.io.Serializable;

/**
 * A receiving address of the user (user/searchAddress). Also built from an order's ship fields,
 * and passed between screens as the Serializable extra "AddressBean".
 */
public class AddressBean implements Serializable {

    public String id;
    public String fullName;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String address; // street and number, without the region
    public boolean isDefault;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
