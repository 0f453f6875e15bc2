package platform

import bookclub.platform.Platform

/**
 * Name of the platform a launch type stands for, as sent to the web page (setPlatform). The
 * launch type comes from the service_platform the app was started with (SessionHelper
 * .resolvePlatform): 2 for the book-club platforms, 3 for center and study room, 1 otherwise.
 */
object PlatformNames {

    @JvmStatic
    fun toPlatformName(launchType: Int): String = when (launchType) {
        2 -> Platform.BOOKCLUB.name
        3 -> Platform.CENTER.name
        else -> Platform.DEFAULT.name
    }
}
