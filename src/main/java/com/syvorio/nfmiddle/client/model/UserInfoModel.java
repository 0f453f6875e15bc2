package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * User record filled by deserialization. Each annotation gives the JSON key its field is read
 * from.
 */
public final class UserInfoModel {
    @b_2("CONTRACT_NUMBER")
    private final String contractNumber;
    @b_2("COURSE_CODE")
    private final String courseCode;
    @b_2("MMBR_ID")
    private final String memberId;
    @b_2("MMBR_NAME")
    private final String memberName;
    @b_2("MEMBER_CODE")
    private final String menberCode;
    @b_2("ORDER_SEQ")
    private final int orderSeq;

    // assigned here rather than inline so the values filled in by deserialization are not constant-folded
    public UserInfoModel() {
        contractNumber = "";
        memberId = "";
        // -1 stays when ORDER_SEQ is absent, so it marks a missing value. The string fields fall
        // back to "" rather than null.
        orderSeq = -1;
        courseCode = "";
        memberName = "";
        menberCode = "";
    }

    public final String getContractNumber() {
        return this.contractNumber;
    }

    public final String getCourseCode() {
        return this.courseCode;
    }

    public final String getMemberId() {
        return this.memberId;
    }

    public final String getMemberName() {
        return this.memberName;
    }

    public final String getMenberCode() {
        return this.menberCode;
    }

    public final int getOrderSeq() {
        return this.orderSeq;
    }
}
