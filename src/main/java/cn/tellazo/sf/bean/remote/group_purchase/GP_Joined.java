/*
 * Records one member's part in a group purchase as a plain data holder, whose accessors only store
 * and return values, with no checks. Unlike the goods beans, it is not Serializable. Dates are
 * held as long values whose unit this class does not fix.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

public class GP_Joined {
    /**
     * activityId and goodsId are ints, so an unset one reads as 0.
     */
    private int activityId; //活动id
    private int goodsId; //商品id
    private String recordId; //拼团记录id
    private boolean isFirst; //是否是开团者
    private String memberId; //开团者id
    private String userName; //开团者昵称
    private String memberImagePath; //中团者头像
    private String orderSn; //中团者订单号
    /**
     * joinDate and createDate are separate long fields. Either one reads as 0 when it was never
     * set.
     */
    private long joinDate; //中团者参团时间
    private String mobile;
    /**
     * tuangouCout, curtMemberCount and devCount are independent fields. Nothing here computes one
     * from the others, so each must be set on its own.
     */
    private int tuangouCout; //拼团总数量
   private int curtMemberCount; //已有拼团数
    private int devCount; //还需拼团数
    private long createDate; //参团者参团时间
    private long endDate;

    /**
     * The recordStatus accessors come before the field they use, which Java permits. The field
     * itself is declared just below them.
     */
    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    private String recordStatus;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * isFirst() and setFirst here, and getIsFirst() and setIsFirst further down, all touch the
     * same isFirst field. A value set through either setter is returned by both getters.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public int getTuangouCout() {
        return tuangouCout;
    }

    public void setTuangouCout(int tuangouCout) {
        this.tuangouCout = tuangouCout;
    }

    public int getCurtMemberCount() {
        return curtMemberCount;
    }

    public void setCurtMemberCount(int curtMemberCount) {
        this.curtMemberCount = curtMemberCount;
    }

    public int getDevCount() {
        return devCount;
    }

    public void setDevCount(int devCount) {
        this.devCount = devCount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberImagePath() {
        return memberImagePath;
    }

    public void setMemberImagePath(String memberImagePath) {
        this.memberImagePath = memberImagePath;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }
}
