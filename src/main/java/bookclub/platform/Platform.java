/*
 * Enumerates platforms, pairing each constant with a fixed string key that getPlatform returns
 * unchanged.
 */
package bookclub.platform;

public enum Platform {
    DEFAULT(""),
    BOOKCLUB("bookclub"),
    BOOKCLUB_STUDY("book_study"),
    SMARTALL("smart_all"),
    CENTER("center"),
    STUDYROOM("study_room");

    private final String platform;

    Platform(String platform) {
        this.platform = platform;
    }

    public final String getPlatform() {
        return this.platform;
    }
}
