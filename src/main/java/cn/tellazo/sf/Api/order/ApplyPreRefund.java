/*
 * Response fields shared by OrderApi's pre-refund, image upload and image deletion calls.
 */
package cn.tellazo.sf.Api.order;

public class ApplyPreRefund {

    public String workOrderId;
    public String oId;
    public String imageUrl;
    public String deleteResult = "";

}
