/*
 * Holds a pop-up advertisement result: a success flag and one Advertisement with that pop-up's
 * fields. At both levels the setters store values as given and the getters return them unchanged,
 * with no checks. Advertisement is a non-static inner class, so each instance belongs to an
 * enclosing PopAdvertisement and must be created through one, as in outer.new Advertisement().
 */
package cn.tellazo.sf.bean.remote.home;

/**
 * @description 首页弹窗图
 */
public class PopAdvertisement {
    //是否返回成功标志
    private boolean result;
    //弹窗图实体类
    private Advertisement popAdvertisement;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Advertisement getPopAdvertisement() {
        return popAdvertisement;
    }

    public void setPopAdvertisement(Advertisement popAdvertisement) {
        this.popAdvertisement = popAdvertisement;
    }

    public class Advertisement
    {
        private String id;
        private String ruleId;
        private String popId;
        private String advName;
        private boolean advStatus;
        private String popImgPath;
        /**
         * startDate and endDate are plain longs with no unit or order enforced here; nothing
         * checks that the start comes before the end.
         */
        private long startDate;
        private long endDate;
        private String showChannel;
        private String appLink;
        private String memorySet;
        private String applyUser;
        //弹窗跳转链接
        private String h5link;
        private String orderList;
        /**
         * applyUser is a single String and applyUserList is an array, and they are set
         * independently, so one can hold data while the other stays null.
         */
        private String[] applyUserList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getPopId() {
            return popId;
        }

        public void setPopId(String popId) {
            this.popId = popId;
        }

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getOrderList() {
            return orderList;
        }

        public void setOrderList(String orderList) {
            this.orderList = orderList;
        }

        /**
         * The boolean status is read through a get prefix rather than is, unlike isResult on the
         * outer class.
         */
        public boolean getAdvStatus() {
            return advStatus;
        }

        public void setAdvStatus(boolean advStatus) {
            this.advStatus = advStatus;
        }

        public String getPopImgPath() {
            return popImgPath;
        }

        public void setPopImgPath(String popImgPath) {
            this.popImgPath = popImgPath;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getShowChannel() {
            return showChannel;
        }

        public void setShowChannel(String showChannel) {
            this.showChannel = showChannel;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public String getMemorySet() {
            return memorySet;
        }

        public void setMemorySet(String memorySet) {
            this.memorySet = memorySet;
        }

        public String getApplyUser() {
            return applyUser;
        }

        public void setApplyUser(String applyUser) {
            this.applyUser = applyUser;
        }

        /**
         * Returns the stored array itself, so changing its elements changes this advertisement's
         * list too; setApplyUserList likewise keeps the caller's array rather than a copy.
         */
        public String[] getApplyUserList() {
            return applyUserList;
        }

        public void setApplyUserList(String[] applyUserList) {
            this.applyUserList = applyUserList;
        }

        public String getH5link() {
            return h5link;
        }

        public void setH5link(String h5link) {
            this.h5link = h5link;
        }

    }
}
