package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * No constructor or setter assigns these fields, so each reads null unless written from outside
 * these methods.
 */
public class ClassQstTcntModel {

    @b_2("QST_TCMT_NO")
    private String qstTcmtNo;

    /**
     * The supportVod getter returns the value stored under QST_SEARCH_YN.
     */
    @b_2("QST_SEARCH_YN")
    private String supportVod;

    @b_2("QST_CD")
    private String qstCD;

    @b_2("QST_TC_FILE_PATH")
    private String qstTcFilePath;

    @b_2("FILE_PATH")
    private String filePath;

    @b_2("FILE_NAME")
    private String fileName;

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getQstCD() {
        return this.qstCD;
    }

    public final String getQstTcFilePath() {
        return this.qstTcFilePath;
    }

    public final String getQstTcmtNo() {
        return this.qstTcmtNo;
    }

    public final String getSupportVod() {
        return this.supportVod;
    }

}
