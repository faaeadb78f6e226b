package cn.tellazo.sf.bean.remote.express;

import cn.tellazo.sf.bean.remote.order.ExpressDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a waybill lookup (express/queryExpress), handed to the detail screen as a
 * Serializable extra.
 */
public class ExpressBean implements Serializable {

    private int state; // 0: nothing found for the number
    private List<ExpressDetail> details; // newest first: the first entry gets its own layout

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ExpressDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ExpressDetail> details) {
        this.details = details;
    }
}
