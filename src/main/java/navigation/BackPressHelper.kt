package navigation

/**
 * Back-key policy of the main screen while a native fragment (settings, guide, child
 * management) is on top of the web view: the fragment is popped. No screen of the app keeps
 * its fragment on back, so this always allows it.
 */
object BackPressHelper {

    @JvmStatic
    fun canGoBack(): Boolean = true
}
