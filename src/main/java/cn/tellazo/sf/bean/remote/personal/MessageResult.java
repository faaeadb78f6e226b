/*
 * Response wrapper pairing an error code and message with a list of MessageBean entries.
 */
package cn.tellazo.sf.bean.remote.personal;

import java.util.List;

public class MessageResult {

    public String errorCode;
    public String message;
    public List<MessageBean> result;
}
