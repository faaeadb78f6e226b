/*
 * Serializable holder of one ask and answer pair with member id, record id and modify and create
 * dates, all strings.
 */
package cn.tellazo.sf.bean.remote.safe_center;

import java.io.Serializable;

/**
 * 安全问答Bean
 */
public class SafeProblemBean implements Serializable {

    public String modifyDate;
    public String ask;
    public String memberId;
    public String id;
    public String answer;
    public String createDate;

}
