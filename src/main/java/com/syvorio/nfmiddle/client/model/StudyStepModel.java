package com.syvorio.nfmiddle.client.model;

/**
 * Carries no @SerializedName keys. progress and stepSeq read -1 until their setters run, and title stays null.
 */
public final class StudyStepModel {
    private int progress = -1;
    private String title;
    private int stepSeq = -1;

    public final int getProgress() {
        return this.progress;
    }

    public final int getStepSeq() {
        return this.stepSeq;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setStepSeq(int stepSeq) {
        this.stepSeq = stepSeq;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
