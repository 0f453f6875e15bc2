/*
 * Describes one navigation program entry read by Gson and picks the title to show for it. seq and
 * screenType are final and receive their defaults, -1 and "LINK", in the constructor, so a missing
 * key keeps them. getTitle walks a fallback chain over the three name fields, depending on whether
 * the entry is shown on the home screen.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class GNBNavigationInfo {

    @SerializedName("PGM_SEQ")
    private final int seq;

    @SerializedName("PGM_URL")
    private String url;

    /**
     * Stays "LINK" when PGM_SCRN_TY is absent, because the constructor sets it before Gson fills
     * fields.
     */
    @SerializedName("PGM_SCRN_TY")
    private final String screenType;

    @SerializedName("DRWR_USE_YN")
    private String lnbUse;

    @SerializedName("PGM_NAME")
    private String name;

    @SerializedName("PGM_DSP_NAME")
    private String displayName;

    @SerializedName("PGM_HOME_DSP_NAME")
    private String displayNameAtHome;

    // Defaults are set here rather than inline so the getters read the deserialized values.
    public GNBNavigationInfo() {
        this.seq = -1;
        this.screenType = "LINK";
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getDisplayNameAtHome() {
        return this.displayNameAtHome;
    }

    public final String getLnbUse() {
        return this.lnbUse;
    }

    public final String getName() {
        return this.name;
    }

    public final String getScreenType() {
        return this.screenType;
    }

    public final int getSeq() {
        return this.seq;
    }

    // Falls back from the home display name to the display name, then to the plain name.
    public String getTitle(boolean atHome) {
        String title;
        // Example: atHome true with displayNameAtHome null, displayName "Menu" and name "Prog"
        // returns "Menu". atHome false never looks at displayNameAtHome and yields displayName, or
        // name when that is null. If all three are null, the result is null.
        if (atHome) {
            title = this.displayNameAtHome;
            if (title == null) {
                title = this.displayName;
                if (title == null) {
                    title = this.name;
                    return title;
                }
            }
        } else {
            title = this.displayName;
            if (title == null) {
                title = this.name;
                return title;
            }
        }

        return title;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Omits displayNameAtHome, so getTitle(true) results cannot be traced from this output
        // alone.
        return "GNBNavigationInfo():: seq: " + this.seq + ",  url: " + this.url + ", screenType: " + this.screenType + ", lnbUse: " + this.lnbUse + ", name: " + this.name + ", displayName: " + this.displayName;
    }

}
