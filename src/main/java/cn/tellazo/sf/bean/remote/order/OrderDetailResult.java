/*
 * Groups the parts of one order's detail view: the Order, its Goods, WorkOrder and Supplier, plus
 * ExpressInfo, a double total and a preRefund flag; toString nests each part's own toString.
 */
package cn.tellazo.sf.bean.remote.order;

public class OrderDetailResult {


    public Order order;
    public Goods goods;
    public WorkOrder workOrder;
    public Supplier supplier;

    public ExpressInfo expressInfo;
    public double totalPrice;
    public boolean preRefund;

    @Override
    public String toString() {
        return "OrderDetailResult{" +
                "order=" + order +
                ", goods=" + goods +
                ", workOrder=" + workOrder +
                ", supplier=" + supplier +
                ", expressInfo=" + expressInfo +
                ", totalPrice=" + totalPrice +
                ", preRefund=" + preRefund +
                '}';
    }

}
