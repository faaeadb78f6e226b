/*
 * Groups everything about one after-sale case into a single response object: the work order, the
 * order, the ordered item, the refund, the supplier and a pay type. All fields are public and are
 * read or filled directly, with no accessors.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

public class AfterSaleRespon {
    public WorkOrder workOrder;
    public Order order;
    public OrderItem orderItem;
    public Refund refund;
    public Supplier supplier;
    public String payType;

    /**
     * Nested objects print through their own toString, and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "AfterSaleRespon{" +
                "workOrder=" + workOrder +
                ", order=" + order +
                ", orderItem=" + orderItem +
                ", refund=" + refund +
                ", supplier=" + supplier +
                ", payType='" + payType + '\'' +
                '}';
    }
}
