/*
 * Holds one member's contract, course, member, code and order-sequence values read from JSON, each
 * field bound to an upper-case key through Gson's SerializedName. The getters only return what
 * deserialization stored. Keys missing from the payload leave the constructor's defaults in place.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class UserInfoModel {
    @SerializedName("CONTRACT_NUMBER")
    private final String contractNumber;
    @SerializedName("COURSE_CODE")
    private final String courseCode;
    @SerializedName("MMBR_ID")
    private final String memberId;
    @SerializedName("MMBR_NAME")
    private final String memberName;
    @SerializedName("MEMBER_CODE")
    private final String menberCode;
    @SerializedName("ORDER_SEQ")
    private final int orderSeq;

    // assigned here rather than inline so the values filled in by deserialization are not constant-folded
    public UserInfoModel() {
        contractNumber = "";
        memberId = "";
        // The -1 stays when ORDER_SEQ is absent or null in the JSON, because Gson leaves a
        // primitive field untouched in that case, so getOrderSeq returns -1 rather than 0.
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
