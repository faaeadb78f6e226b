// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {

    /** 0 for success, -1 for an error, -2 when the user cancelled. */
    public int errCode;
    public String errStr;

    /** The kind of request answered, e.g. 5 for a payment. */
    public abstract int getType();
}
