/*
 * Public-field holder for one entry's name, last message, time, unread value, link and image.
 */
package cn.tellazo.sf.bean.remote.personal;

public class MessageBean {

    public String name;
    public long lastTime;
    public String lastMsg;
    public String unread;
    public String webHref;
    public String headImg;
}
