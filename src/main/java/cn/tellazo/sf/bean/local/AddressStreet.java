/*
 * Leaf of the address tree, holding only a street's name.
 */
package cn.tellazo.sf.bean.local;

public class AddressStreet {
    public String text;
}
