package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Does not extend ResResultModel. Here RESP_STATUS is a String defaulting to "200"; in
 * ResResultModel it is an int defaulting to -1.
 */
public final class ResSimpleModel {
    @b_2("RESP_STATUS")
    private final String respStatus;
    @b_2("SERVICE_MSG")
    private String serviceMsg;
    @b_2("SUCCESS_YN")
    private String success;
    @b_2("VERIFY_RESULT")
    private String verifyResult;
    @b_2("MASK_DATA")
    private MaskDataModel maskData;
    @b_2("SUE_YN")
    private String sue;
    @b_2("SECURITY_CODE")
    private String securityCode;
    @b_2("FAIL_TYPE")
    private String failType;
    @b_2("USE_LOCK_NO")
    private String useLockNo;
    @b_2("PARENT_NAME")
    private String parentName;
    @b_2("MOBILE_NO")
    private String mobileNumber;

    public final String getFailType() {
        return this.failType;
    }

    public final MaskDataModel getMaskData() {
        return this.maskData;
    }

    public final String getMobileNumber() {
        return this.mobileNumber;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final String getRespStatus() {
        return this.respStatus;
    }

    public final String getSecurityCode() {
        return this.securityCode;
    }

    public final String getServiceMsg() {
        return this.serviceMsg;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final String getSue() {
        return this.sue;
    }

    public final String getUseLockNo() {
        return this.useLockNo;
    }

    public final String getVerifyResult() {
        return this.verifyResult;
    }

    /**
     * respStatus is the only field given a value; every other field starts null.
     */
    public ResSimpleModel() {
        this.respStatus = "200";
    }
}
