/*
 * Holds three identifier strings, openid, unionid and client_id, as public fields.
 */
package cn.tellazo.sf.bean.remote.personal;

public class OauthQQ {

    public String openid;
    public String unionid;
    public String client_id;
}
