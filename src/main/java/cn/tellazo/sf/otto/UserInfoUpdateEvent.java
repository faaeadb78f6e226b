/*
 * Bus event whose tag goes to BusEventData and is also kept here; Otto also delivers it to
 * BusEventData subscribers.
 */
package cn.tellazo.sf.otto;

import android.support.annotation.NonNull;

public class UserInfoUpdateEvent extends BusEventData {
    private String tag;

    public UserInfoUpdateEvent(@NonNull String tag) {
        super(tag);
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

}
