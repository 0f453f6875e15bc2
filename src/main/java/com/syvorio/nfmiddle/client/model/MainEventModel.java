/*
 * Describes one event for the main screen as a type plus an optional URL, target, mode flag,
 * key-value params and LNB sub-parameter. All fields start as null or false and are only filled
 * through the setters.
 */
package com.syvorio.nfmiddle.client.model;

import kotlin.Pair;

import java.util.List;

public final class MainEventModel {
    private boolean isModeOn;
    private LNBSubParam lnbSubParam;
    private List<Pair> params;
    private String target;
    private MainEventType type;
    private String url;

    public final LNBSubParam getLnbSubParam() {
        return this.lnbSubParam;
    }

    public final List<Pair> getParams() {
        return this.params;
    }

    public final String getTarget() {
        return this.target;
    }

    public final MainEventType getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isModeOn() {
        return this.isModeOn;
    }

    public final void setLnbSubParam(LNBSubParam lnbSubParam) {
        this.lnbSubParam = lnbSubParam;
    }

    public final void setModeOn(boolean isModeOn) {
        this.isModeOn = isModeOn;
    }

    public final void setParams(List<Pair> params) {
        this.params = params;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setType(MainEventType type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override  // java.lang.Object
    public String toString() {
        // Builds a one-line description of the event; lnbSubParam is left out, and null fields
        // print as "null".
        return "type: " + this.type + ", url: " + this.url + ", target: " + this.target + ", isModeOn: " + this.isModeOn + ", params: " + this.params;
    }
}
