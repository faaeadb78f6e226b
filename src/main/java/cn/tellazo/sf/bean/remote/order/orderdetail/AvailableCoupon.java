/*
 * Holds one coupon that can be offered on an order and lets Android pass it between components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, the protected constructor reads
 * them back in that same order, and CREATOR calls that constructor when a parcel is turned back
 * into an object. The isCheck flag travels with the coupon, so a selected state survives the trip.
 */
package cn.tellazo.sf.bean.remote.order.orderdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 优惠券
 */
public class AvailableCoupon implements Parcelable {
    public String userCouponId;
    public String couponSn;
    public String couponName;
    public String costPrice;
    public String needPrice;
    public String beginDate;
    public String endDate;
    public String limitDescribe;

    /**
     * Marks whether this coupon is selected, and it is parceled with the other fields.
     */
    public boolean isCheck;

    /**
     * Needed so that code building a coupon field by field can create an empty instance, since the
     * other constructor needs a Parcel.
     */
    public AvailableCoupon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, because a
     * Parcel has no field names. Swapping two lines in only one place would shift every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userCouponId);
        dest.writeString(this.couponSn);
        dest.writeString(this.couponName);
        dest.writeString(this.costPrice);
        dest.writeString(this.needPrice);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.limitDescribe);
        // A Parcel is given a boolean as a single byte here, 1 for true and 0 for false.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * This reads fields in the same order that writeToParcel wrote them, and the boolean comes
     * last.
     */
    protected AvailableCoupon(Parcel in) {
        this.userCouponId = in.readString();
        this.couponSn = in.readString();
        this.couponName = in.readString();
        this.costPrice = in.readString();
        this.needPrice = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.limitDescribe = in.readString();
        // Any nonzero byte reads as true, so the 1 written for a checked coupon comes back as
        // true.
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this field by its name CREATOR in order to rebuild coupons from a parcel, so
     * it must stay public, static and named this way.
     */
    public static final Parcelable.Creator<AvailableCoupon> CREATOR = new Parcelable.Creator<AvailableCoupon>() {
        @Override
        public AvailableCoupon createFromParcel(Parcel source) {
            return new AvailableCoupon(source);
        }

        @Override
        public AvailableCoupon[] newArray(int size) {
            return new AvailableCoupon[size];
        }
    };

    @Override
    public String toString() {
        return "AvailableCoupon{" +
                "userCouponId='" + userCouponId + '\'' +
                ", couponSn='" + couponSn + '\'' +
                ", couponName='" + couponName + '\'' +
                ", costPrice='" + costPrice + '\'' +
                ", needPrice='" + needPrice + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", limitDescribe='" + limitDescribe + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
