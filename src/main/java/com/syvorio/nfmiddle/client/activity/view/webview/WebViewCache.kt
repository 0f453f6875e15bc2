/*
 * Clears data left behind by the app's WebViews: files under the app cache directory, a WebView's
 * form data, find matches and cache, all cookies, and web storage along with two named WebView
 * databases. Every member sits in the companion object, so callers pass a Context and, optionally,
 * the WebView. Deleting cache files walks directories recursively but keeps the directories
 * themselves.
 */
package com.syvorio.nfmiddle.client.activity.view.webview

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView

import com.syvorio.nfmiddle.client.util.AppLogger

import java.io.File

class WebViewCache {
    companion object {

        private fun clearApplicationCache(context: Context) {
            val dir: File = context.cacheDir ?: return
            clearApplicationCacheFile(context, dir)
        }

        fun removeWebViewCache(context: Context, webView: WebView? = null){
            clearApplicationCache(context)
            webView?.clearFormData()
            webView?.clearMatches()
            webView?.clearCache(true)
        }

        /**
         * Deletes files depth-first but leaves every directory in place. An exception, such as one
         * from iterating a null listFiles result, ends the walk silently.
         */
        private fun clearApplicationCacheFile(context: Context, directory: File?){
            if (directory == null) return
            val files = directory.listFiles()
            try {
                for (child in files) {
                    if (child.isDirectory) {
                        clearApplicationCacheFile(context, child)
                    } else {
                        child.delete()
                    }
                }
            } catch (e: Exception) {
            }
        }

        fun clearCookies(context: Context) {
            val cookieManager = CookieManager.getInstance()
            // removeAllCookies with a null callback runs asynchronously, and flush writes the
            // cookie store to persistent storage.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            AppLogger.instance.log("Using clearCookies code for API >=22")
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }


        /**
         * Deletes the two WebView databases by name, then all web storage, then the cache files.
         * For a database that does not exist, deleteDatabase just returns false.
         */
        fun removeWebStorage(context: Context){
            context.deleteDatabase("webview.db")
            context.deleteDatabase("webviewCache.db")
            // Clear all the Application Cache, Web SQL Database and the HTML5 Web Storage
            WebStorage.getInstance().deleteAllData()
            clearApplicationCache(context)
        }




    }
}
