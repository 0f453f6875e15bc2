/*
 * Read-only holder for one question record deserialized by Gson: six string fields bound to JSON
 * keys, exposed through getters and no setters. Its implicit no-arg constructor sets nothing, so
 * any key absent from the JSON leaves its field null.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public class ClassQstTcntModel {

    @SerializedName("QST_TCMT_NO")
    private String qstTcmtNo;

    /**
     * supportVod carries the QST_SEARCH_YN value as the raw string, not as a boolean.
     */
    @SerializedName("QST_SEARCH_YN")
    private String supportVod;

    @SerializedName("QST_CD")
    private String qstCD;

    @SerializedName("QST_TC_FILE_PATH")
    private String qstTcFilePath;

    @SerializedName("FILE_PATH")
    private String filePath;

    @SerializedName("FILE_NAME")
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
