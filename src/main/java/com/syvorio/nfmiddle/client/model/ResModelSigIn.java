package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Adds member, contract and pause fields to the RESULT, RESP_STATUS and SERVICE_MSG fields of
 * ResResultModel. toString lists this class's fields before the inherited ones.
 */
public final class ResModelSigIn extends ResResultModel {
	@b_2("MEMBER_CODE")
	private String memberCode;
	@b_2("MEMBER_NAME")
	private String memberName;
	@b_2("TOKEN")
	private String token;
	@b_2("EMP_NO")
	private String empNo;
	@b_2("MMBR_NAME")
	private String mmberName;
	@b_2("CUSTOMER_NUMBER")
	private String customerNumber;
	@b_2("CONTRACT_NUMBER")
	private String contractNumber;
	@b_2("REDIRCT_URL")
	private String redirectionUrl;
	@b_2("SUBSCRIBER_TYPE")
	private String subscriberType;
	@b_2("GRAD_CD")
	private String gradeCode;
	@b_2("PEDC_CD")
	private String pedcCode;
	@b_2("MMBR_SEQ")
	private int memberSeq;
	@b_2("AUTH_CODE")
	private String authCode;
	@b_2("MMBR_JOIN_DT")
	private String memberJoinDate;
	@b_2("HOMESCHOOL_YN")
	private String isHomeSchoolYN;
	@b_2("PAUSE_YN")
	private String pauseYn;
	@b_2("RECESS_DTIME")
	private String pecessDTime;
	@b_2("COURSE_TYPE")
	private final String curseType;
	@b_2("FVISIT_DATE")
	private String fvisitDate;
	@b_2("MMBR_ID")
	private String memberId;
	@b_2("PAUSE_REQST_DAY")
	private final String pauseReqDay;
	@b_2("PAUSE_BGN_DAY")
	private final String pauseBeginDay;
	@b_2("PAUSE_END_DAY")
	private final String pauseEndDay;
	@b_2("POPUP_MSG")
	private final String popupMsg;

	/**
	 * Final fields must be assigned here. Their getters return these values when nothing else
	 * writes the fields: "ALL" for curseType, and "" for the pause days and popupMsg. All other
	 * fields stay null.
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
