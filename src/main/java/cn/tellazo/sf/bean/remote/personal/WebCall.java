/*
 * Holds two strings, webcall and servicePhone, as public fields.
 */
package cn.tellazo.sf.bean.remote.personal;

public class WebCall {

    public String webcall;
    public String servicePhone;
}
