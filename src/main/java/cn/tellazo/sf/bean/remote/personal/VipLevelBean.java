/*
 * Pairs an integer grow value with a member level string.
 */
package cn.tellazo.sf.bean.remote.personal;

public class VipLevelBean {

    public int growValue;
    public String memberLevel;
}
