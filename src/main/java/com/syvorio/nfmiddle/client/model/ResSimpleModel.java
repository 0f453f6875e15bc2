/*
 * Maps a flat response of status, message and verification fields, each read from its own key with
 * no processing. It does not extend ResResultModel, so it has neither that reflective toString nor
 * the int RESP_STATUS.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class ResSimpleModel {
    /**
     * A String here, while ResResultModel maps the same RESP_STATUS key to an int.
     */
    @SerializedName("RESP_STATUS")
    private final String respStatus;
    @SerializedName("SERVICE_MSG")
    private String serviceMsg;
    @SerializedName("SUCCESS_YN")
    private String success;
    @SerializedName("VERIFY_RESULT")
    private String verifyResult;
    @SerializedName("MASK_DATA")
    private MaskDataModel maskData;
    @SerializedName("SUE_YN")
    private String sue;
    @SerializedName("SECURITY_CODE")
    private String securityCode;
    @SerializedName("FAIL_TYPE")
    private String failType;
    @SerializedName("USE_LOCK_NO")
    private String useLockNo;
    @SerializedName("PARENT_NAME")
    private String parentName;
    @SerializedName("MOBILE_NO")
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
     * Only respStatus gets a default, "200", which stays when RESP_STATUS is absent; every other
     * field remains null unless its key is present.
     */
    public ResSimpleModel() {
        this.respStatus = "200";
    }
}
