/*
 * Stand-in for the Pagecall Android SDK's com.pagecall.TerminationReason (com.pagecall:pagecall-android-sdk,
 * not served here), under the name the app imports: why a Pagecall session ended. The app only
 * passes it on, so the stand-in carries no members.
 */
package media;

public final class PagecallTerminated {
}
