package cn.tellazo.sf.otto;

/**
 * An event on AppBus: subscribers tell events apart by the action string, and some carry a bean.
 * Otto delivers by class, so every subscriber of BusEventData also gets its subclasses.
 */
public class BusEventData<T> {
    private String action;
    private T bean;

    public BusEventData(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "BusEventData{" +
                "action='" + action + '\'' +
                ", bean=" + bean +
                '}';
    }
}
