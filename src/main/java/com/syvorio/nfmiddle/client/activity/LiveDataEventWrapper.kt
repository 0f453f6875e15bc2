/*
 * Wraps a value so that it is handed out once: after the first read marks it handled, later reads
 * return null.
 */
package com.syvorio.nfmiddle.client.activity

class LiveDataEventWrapper<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Passing false returns the content without marking it, so a later call can still take it.
     */
    fun getContentIfNotHandled(setHandlerFlag: Boolean = true): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = setHandlerFlag
            content
        }
    }
    override fun toString(): String {
        return content.toString()
    }


}
