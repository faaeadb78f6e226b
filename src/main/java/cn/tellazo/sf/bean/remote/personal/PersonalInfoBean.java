/*
 * Public-field holder of a user's name, mobile, gender, birthday and avatar, all strings.
 */
package cn.tellazo.sf.bean.remote.personal;

public class PersonalInfoBean {

    public String userName;
    public String mobile;
    public String gender;
    public String birthday;
    public String avatar;

}
