package cn.tellazo.sf.bean.remote.order;

import java.io.Serializable;

/**
 * One step of a parcel's track: what happened and when. Serializable because ExpressBean carries
 * a list of them in an Intent.
 */
public class ExpressDetail implements Serializable {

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
