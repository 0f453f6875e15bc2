package types;

/**
 * Names of the launch types (the value kept by the launch-type holder): 1 = the app's own
 * launch, 2 = launched from the book-club apps, 3 = launched for a study room / center.
 */
public final class PlatformTypes {

    private PlatformTypes() {
    }

    public static String nameOf(int launchType) {
        switch (launchType) {
            case 1:
                return "DEFAULT";
            case 2:
                return "BOOKCLUB";
            case 3:
                return "STUDYROOM";
            default:
                return String.valueOf(launchType);
        }
    }
}
