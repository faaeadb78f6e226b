/*
 * Holds order counts per status, each kept as a string.
 */
package cn.tellazo.sf.bean.remote.order;

public class OrderNumBean {


    public String nopayCount;
    public String totalCount;
    public String shippedCount;
    public String finishCount;

    public String payfinishCount;
}
