package network

import app.session.SessionHelper

/**
 * The service factory under the name MyFirebaseMessagingService uses; it is
 * SessionHelper.createApiService.
 */
object NetworkManager {
    @JvmStatic
    fun <T> createService(cls: Class<T>, useWebHost: Boolean): T = SessionHelper.createApiService(cls, useWebHost)
}
