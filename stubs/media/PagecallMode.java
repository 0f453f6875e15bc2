/*
 * Stand-in for the Pagecall Android SDK's PagecallWebView.PagecallMode (com.pagecall:pagecall-android-sdk,
 * not served here), under the name the app imports: a live room (meet) or its replay.
 */
package media;

public enum PagecallMode {
    MEET("meet"),
    REPLAY("replay");

    private final String value;

    PagecallMode(String value) {
        this.value = value;
    }

    /** The mode whose name is [s], ignoring case (the SDK's fromString); null for any other text. */
    public static PagecallMode of(String s) {
        for (PagecallMode mode : values()) {
            if (mode.value.equalsIgnoreCase(s)) {
                return mode;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
