/*
 * Holds the sign-in response that Gson fills from JSON by the keys in each @SerializedName, on top
 * of the RESULT, RESP_STATUS and SERVICE_MSG fields inherited from ResResultModel. Nothing here
 * checks or converts values, so each getter returns exactly what was parsed or the constructor
 * default. Its toString comes from ResResultModel and lists this class's fields before the
 * inherited ones.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class ResModelSigIn extends ResResultModel {
	@SerializedName("MEMBER_CODE")
	private String memberCode;
	@SerializedName("MEMBER_NAME")
	private String memberName;
	@SerializedName("TOKEN")
	private String token;
	@SerializedName("EMP_NO")
	private String empNo;
	/**
	 * Separate from memberName: MEMBER_NAME and MMBR_NAME are distinct keys, and each getter
	 * returns only its own key's value, null when that key is absent.
	 */
	@SerializedName("MMBR_NAME")
	private String mmberName;
	@SerializedName("CUSTOMER_NUMBER")
	private String customerNumber;
	@SerializedName("CONTRACT_NUMBER")
	private String contractNumber;
	@SerializedName("REDIRCT_URL")
	private String redirectionUrl;
	@SerializedName("SUBSCRIBER_TYPE")
	private String subscriberType;
	@SerializedName("GRAD_CD")
	private String gradeCode;
	@SerializedName("PEDC_CD")
	private String pedcCode;
	/**
	 * A primitive int, so a response without MMBR_SEQ leaves it at 0 rather than null.
	 */
	@SerializedName("MMBR_SEQ")
	private int memberSeq;
	@SerializedName("AUTH_CODE")
	private String authCode;
	@SerializedName("MMBR_JOIN_DT")
	private String memberJoinDate;
	@SerializedName("HOMESCHOOL_YN")
	private String isHomeSchoolYN;
	@SerializedName("PAUSE_YN")
	private String pauseYn;
	@SerializedName("RECESS_DTIME")
	private String pecessDTime;
	@SerializedName("COURSE_TYPE")
	private final String curseType;
	@SerializedName("FVISIT_DATE")
	private String fvisitDate;
	@SerializedName("MMBR_ID")
	private String memberId;
	@SerializedName("PAUSE_REQST_DAY")
	private final String pauseReqDay;
	@SerializedName("PAUSE_BGN_DAY")
	private final String pauseBeginDay;
	@SerializedName("PAUSE_END_DAY")
	private final String pauseEndDay;
	@SerializedName("POPUP_MSG")
	private final String popupMsg;

	/**
	 * Gson builds the object through this no-arg constructor, so these five values stay whenever
	 * their keys are missing from the JSON; for example a response without COURSE_TYPE gives
	 * getCurseType() == "ALL". Every other String field starts null.
	 */
	public ResModelSigIn() {
		curseType = "ALL";
		pauseReqDay = "";
		pauseBeginDay = "";
		pauseEndDay = "";
		popupMsg = "";
	}

	public final String getAuthCode() {
		return authCode;
	}

	public final String getContractNumber() {
		return contractNumber;
	}

	public final String getCurseType() {
		return curseType;
	}

	public final String getCustomerNumber() {
		return customerNumber;
	}

	public final String getEmpNo() {
		return empNo;
	}

	public final String getFvisitDate() {
		return fvisitDate;
	}

	public final String getGradeCode() {
		return gradeCode;
	}

	public final String getMemberCode() {
		return memberCode;
	}

	public final String getMemberId() {
		return memberId;
	}

	public final String getMemberJoinDate() {
		return memberJoinDate;
	}

	public final String getMemberName() {
		return memberName;
	}

	public final int getMemberSeq() {
		return memberSeq;
	}

	public final String getMmberName() {
		return mmberName;
	}

	public final String getPauseBeginDay() {
		return pauseBeginDay;
	}

	public final String getPauseEndDay() {
		return pauseEndDay;
	}

	public final String getPauseReqDay() {
		return pauseReqDay;
	}

	public final String getPauseYn() {
		return pauseYn;
	}

	public final String getPecessDTime() {
		return pecessDTime;
	}

	public final String getPedcCode() {
		return pedcCode;
	}

	public final String getPopupMsg() {
		return popupMsg;
	}

	public final String getRedirectionUrl() {
		return redirectionUrl;
	}

	public final String getSubscriberType() {
		return subscriberType;
	}

	public final String getToken() {
		return token;
	}

	/**
	 * Returns the raw HOMESCHOOL_YN string, not a boolean, despite the is prefix.
	 */
	public final String isHomeSchoolYN() {
		return isHomeSchoolYN;
	}
}
