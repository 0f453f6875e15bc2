package com.syvorio.nfmiddle.client.model;

import w4.b_2;

public class SearchInfoModel {
    @b_2("CLASS_RESOURCE_INFO")
    private ClassResourceInfoModel classResourceInfo;
    @b_2("CLASS_QST_TCMT")
    private ClassQstTcntModel classQstTcntModel;
    @b_2("CLAS_SEQ")
    private final int classSeq;
    @b_2("CLAS_NAME")
    private String className;

    /**
     * classSeq starts at -1, which is what getClassSeq returns when nothing sets it. className and
     * both nested models stay null.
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
