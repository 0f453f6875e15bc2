/*
 * Maps one entry of the CLAS_LIST array in SearchResultModel: class number and name plus two
 * nested models read from their own keys.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public class SearchInfoModel {
    @SerializedName("CLASS_RESOURCE_INFO")
    private ClassResourceInfoModel classResourceInfo;
    @SerializedName("CLASS_QST_TCMT")
    private ClassQstTcntModel classQstTcntModel;
    @SerializedName("CLAS_SEQ")
    private final int classSeq;
    @SerializedName("CLAS_NAME")
    private String className;

    /**
     * classSeq reads -1 when CLAS_SEQ is absent; className and both nested models stay null.
     */
    public SearchInfoModel() {
        this.classSeq = -1;
    }

    public final String getClassName() {
        return this.className;
    }

    public final ClassQstTcntModel getClassQstTcntModel() {
        return this.classQstTcntModel;
    }

    public final ClassResourceInfoModel getClassResourceInfo() {
        return this.classResourceInfo;
    }

    public final int getClassSeq() {
        return this.classSeq;
    }
}
