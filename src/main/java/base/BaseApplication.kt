package base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.syvorio.nfmiddle.client.util.UiUtils

/**
 * Base of the app's Application: keeps the class name of the activity last started or resumed (the one
 * coming to the front, or at it), which UiUtils.isTopActivity reads as the app's top activity.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                UiUtils.topActivityName = activity.javaClass.name
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                UiUtils.topActivityName = activity.javaClass.name
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
