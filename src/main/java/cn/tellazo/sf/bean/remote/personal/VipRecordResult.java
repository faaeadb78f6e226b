/*
 * Wraps a list of growth-value records; each record carries values, ids, operation, order number
 * and two timestamps.
 */
package cn.tellazo.sf.bean.remote.personal;

import java.util.List;

public class VipRecordResult {

    public List<MemberValueRecords> memberValueRecords;

    /**
     * Non-static inner class, so creating one directly needs an enclosing VipRecordResult
     * instance.
     */
    public class MemberValueRecords {

        public int growValue;
        public int detail;
        public long modifyDate;
        public int id;
        public String operation;
        public String memberId;
        public String openId;
        public String orderSn;
        public long createDate;
    }

}
