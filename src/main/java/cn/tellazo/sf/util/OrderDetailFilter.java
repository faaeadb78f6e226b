/*
 * Flattens an order-detail response into an OrderFilterBean for display. filter copies the
 * consignee, supplier and order fields and builds a one-line address. It reads only the first
 * order item and formats its price to two decimals. It maps the order status code to a state
 * label, header text and header image.
 */
package cn.tellazo.sf.util;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.local.OrderFilterBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.order.OrderItemList;

public class OrderDetailFilter {
    /**
     * Four header images indexed 0–3; statuses after FINISHED all reuse index 2.
     */
    private static int[] headerImage = {R.mipmap.ic_wait_payment, R.mipmap.ic_waiting_delivery, R.mipmap.ic_already_shipped,R.mipmap.ic_deal_done};
    /**
     * Seven header texts, one per status case of the switch, in the same order.
     */
    private static String[] hearderText = {"等待买家付款","等待商家发货","卖家已发货","交易成功","交易取消","交易超时","交易关闭"};
    //过滤类
    public static OrderFilterBean filter(OrderDetailResult orderDetailResult){
        OrderFilterBean orderFilterBean = new OrderFilterBean();

        orderFilterBean.shipName = orderDetailResult.order.shipName;
        orderFilterBean.shipMobile = orderDetailResult.order.shipMobile;
        // Parts are joined with single spaces, e.g. "A B C D". String concatenation turns a null
        // part into the text "null".
        orderFilterBean.address = orderDetailResult.order.province+" "+orderDetailResult.order.city+" "+orderDetailResult.order.area+" "+orderDetailResult.order.addr;
        orderFilterBean.nickName = orderDetailResult.supplier.nickName;

        // Only the first item is shown; an empty item list throws IndexOutOfBoundsException.
        OrderItemList orderItemList = orderDetailResult.order.orderItemList.get(0);
        orderFilterBean.productName = orderItemList.productName;
        orderFilterBean.goodsImage = orderItemList.goodsImage;
        orderFilterBean.goodsName = orderItemList.goodsName;

        double dPrice = Double.parseDouble(orderItemList.productPrice);
        // For example, "12.5" becomes "12.50". A non-numeric price throws NumberFormatException.
        String price = String.format("%.2f",dPrice);
        orderFilterBean.productPrice = price;
        orderFilterBean.quantity = orderItemList.quantity;
        orderFilterBean.orderSn = orderDetailResult.order.orderSn;
        orderFilterBean.createDate = orderDetailResult.order.createDate;
        orderFilterBean.payTime = orderDetailResult.order.payTime;
        orderFilterBean.Memo = orderDetailResult.order.memo;

        // Status codes are matched exactly, including "CLOSEED". An unlisted code leaves the three
        // status fields as the bean starts them, and a null code throws NullPointerException.
        switch (orderDetailResult.order.orderStatus){
            case "NOPAY":
                orderFilterBean.OrderState = "待付款";
                orderFilterBean.hearderText = hearderText[0];
                orderFilterBean.hearderImage = headerImage[0];
                break;
            case "PAYFINISH":
                orderFilterBean.OrderState = "待发货";
                orderFilterBean.hearderText = hearderText[1];
                orderFilterBean.hearderImage = headerImage[1];
                break;
            case "SHIPPED":
                orderFilterBean.OrderState = "待收货";
                orderFilterBean.hearderText = hearderText[2];
                orderFilterBean.hearderImage = headerImage[2];
                break;
            case "FINISHED":
                orderFilterBean.OrderState = "交易完成";
                orderFilterBean.hearderText = hearderText[3];
                orderFilterBean.hearderImage = headerImage[3];
                break;
            case "CANCEL":
                orderFilterBean.OrderState = "交易取消";
                orderFilterBean.hearderText = hearderText[4];
                // CANCEL, OVERTIME and CLOSEED reuse image index 2 while keeping their own text
                // index.
                orderFilterBean.hearderImage = headerImage[2];
                break;
            case "OVERTIME":
                orderFilterBean.OrderState = "超时未付款";
                orderFilterBean.hearderText = hearderText[5];
                orderFilterBean.hearderImage = headerImage[2];
                break;
            case "CLOSEED":
                orderFilterBean.OrderState = "交易关闭";
                orderFilterBean.hearderText = hearderText[6];
                orderFilterBean.hearderImage = headerImage[2];
                break;
        }

        return orderFilterBean;
    }


}
