/*
 * Response wrapper pairing a message and error code with a list of goods.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.util.List;

public class FindGroupBean {
    public String message;
    public String errorCode;
    public List<OtherGoods> result;
}
