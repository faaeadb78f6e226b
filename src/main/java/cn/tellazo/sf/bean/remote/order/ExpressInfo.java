package cn.tellazo.sf.bean.remote.order;

/**
 * The latest logistics step of an order, shown on the order detail screen.
 */
public class ExpressInfo {

    private String context; // the step's text
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
