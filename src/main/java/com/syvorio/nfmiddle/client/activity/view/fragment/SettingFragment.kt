/*
 * Shows the settings screen: on init it fetches the member's menu settings from the server, fills
 * the push and light-mode switches, then wires every row and button of the layout. The push switch
 * is two-way: each toggle sends an update request, and a refusal or error flips the switch back,
 * while isSendComplete stops that flip from sending again. Other rows post MainEventModel events
 * through getMainAction for the host activity to act on, open or install a remote app chosen by
 * launch type and device, or show simple toasts. All Rx requests go into compositeDisposable,
 * which is created in init and disposed in onDestroyView, and they share one loading dialog
 * through ProgressDialogHolder.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.session.SessionHelper
import progress.ProgressDialogHolder
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.SignInActivity
import com.syvorio.nfmiddle.client.activity.getMainAction
import com.syvorio.nfmiddle.client.component.LoginManager
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.model.SettingMenu
import com.syvorio.nfmiddle.client.network.MenuApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.internal.observers.ConsumerSingleObserver
import device.DeviceModel
import device.DeviceUtils
import verb.EventType
import preference.AppPreferences
import java.util.Locale
import androidx.appcompat.app.AppCompatDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SettingFragment : BaseFragment(R.layout.fragment_preference) {
    /**
     * Log tag for this screen.
     */
    val TAG = "MIDDLE.SettingFragment"

    // SA런처
    private val PACKAGE_SA_LAUNCHER: String = "com.syvorio.mlauncher2"

    // 원격 - 스토어
    private val PACKAGE_REMOTE_FOR_STORE: String = "com.rsupport.rs.activity.rsupport"

    // 원격 - LG
    private val PACKAGE_REMOTE_FOR_LG: String = "com.syvorio.mrsupport"

    // 원격 - Mpgio
    private val PACKAGE_REMOTE_FOR_MPGIO: String = "com.rsupport.rs.activity.wj.mpgio"

    // 원격 - T583
    private val PACKAGE_REMOTE_FOR_T583: String = "com.rsupport.rs.activity.rsupport"

    // 원격 - T536
    private val PACKAGE_REMOTE_FOR_T536: String = "com.syvorio.mrsupport.sec"

    // 원격 - T500
    private val PACKAGE_REMOTE_FOR_T500: String = "com.rsupport.rs.activity.rsupport.sdk21"

    private val PACKAGE_REMOTE_FOR_T536_OLD: String = "com.syvorio.mrsupport"

    /**
     * Menu list from the last successful fetch. It stays empty until getSettingMenuSuccess runs.
     */
    var menuList: List<SettingMenu> = listOf()
    /**
     * Full fetch response. setData and setMenu read and update its "NOTI" entry, so it is the
     * in-memory copy of the server's push state.
     */
    private var menuListInfo: ResModelSettingMenuList? = null

    /**
     * Late-initialised in init. Any request method called before init would throw
     * UninitializedPropertyAccessException when it adds its observer.
     */
    lateinit var compositeDisposable: CompositeDisposable

    /**
     * False while a push update request is in flight. The push switch listeners ignore changes
     * until the reply arrives, so the reverting flip done in setMenu does not send a second
     * request.
     */
    var isSendComplete = true

    /**
     * Picks the remote app package. Launch type 1 always gets the store package. Otherwise the
     * device checks run in order and the first match wins, so a device reporting both LG and Mpgio
     * gets the LG package. A device matching no check gets the same package as the SMT500 branch.
     */
    private fun getRemotePackage(): String {
        return when (SessionHelper.getLaunchType()) {
            1 -> {
                PACKAGE_REMOTE_FOR_STORE
            }
            else -> {
                if (DeviceUtils.isLgDevice() || DeviceUtils.isLgOther()) {
                    PACKAGE_REMOTE_FOR_LG
                } else if (DeviceUtils.isMpgio()) {
                    PACKAGE_REMOTE_FOR_MPGIO
                } else if (DeviceUtils.isT583()) {
                    PACKAGE_REMOTE_FOR_T583
                } else if (DeviceUtils.isT536()) {
                    PACKAGE_REMOTE_FOR_T536
                } else if (DeviceModel.SMT500.code() == DeviceUtils.model) {
                    PACKAGE_REMOTE_FOR_T500
                } else {
                    PACKAGE_REMOTE_FOR_T500
                }
            }
        }
    }

    /**
     * Loads the member's menu settings and, on either outcome, wires the click listeners. It must
     * run after compositeDisposable exists, which init ensures.
     */
    private fun getSettingMenu() {
        val context = requireContext()
        // Show the shared loading dialog unless one is already visible
        if (ProgressDialogHolder.dialog?.isShowing != true) {
            LoadingDialog(context).also { ProgressDialogHolder.dialog = it }.show()
        }

        // The observer is itself a Disposable. Adding it to compositeDisposable lets onDestroyView
        // cancel the request, so neither callback touches a destroyed view through requireView.
        val observer = ConsumerSingleObserver<ResModelBase<ResModelSettingMenuList>>(
            { getSettingMenuSuccess(it) },
            { getSettingMenuError(it) }
        )
        // signInModel is asserted non-null, so this must only run for a signed-in member. The
        // request runs on the io scheduler, and results come back on the main thread because the
        // callbacks update views.
        SessionHelper.requestAosStatus(MiddleApplication.signInModel!!.memberSeq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * Dismiss errors are only logged, so a dialog that is already gone cannot stop the screen from
     * being filled.
     */
    private fun getSettingMenuSuccess(data: ResModelBase<ResModelSettingMenuList>) {
        try {
            ProgressDialogHolder.dialog?.dismiss()
        } catch (e: Exception) {
            AppLogger.instance.logError(e)
        }
        menuListInfo = data.resp
        // The response must carry a menu list. A null resp or list throws here, inside the success
        // callback.
        menuList = menuListInfo?.menuList!!

        // Only an exact "Y" counts as on. "N", any other value or a missing "NOTI" entry stores
        // false under setting_push.
        val yn = menuListInfo?.getMenuInfo("NOTI")?.menuYn
        val pushOn = yn == "Y"
        AppPreferences.prefs.edit().putBoolean("setting_push", pushOn).apply()

        // setData must run before setClickListener. Setting sc_push.isChecked before its listener
        // exists keeps the initial state from being sent back to the server as a user change.
        setData()
        setClickListener()
    }

    /**
     * On failure the switches keep their layout defaults, but the listeners are still attached so
     * the rest of the screen stays usable. The activity must be a CommonActivity or the cast
     * throws.
     */
    private fun getSettingMenuError(e: Throwable) {
        try {
            ProgressDialogHolder.dialog?.dismiss()
        } catch (ex: Exception) {
            AppLogger.instance.logError(ex)
        }
        (requireActivity() as CommonActivity).handleException(e)
        AppLogger.instance.logError(e)
        setClickListener()
    }

    /**
     * Creates the disposable container first, because getSettingMenu adds its observer to it.
     */
    override fun init() {
        compositeDisposable = CompositeDisposable()
        getSettingMenu()
    }

    /**
     * Disposing cancels any pending fetch or update, so their callbacks never run after the view
     * is gone. The container cannot be reused afterwards, so a new view needs init again.
     */
    override fun onDestroyView() {
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    /**
     * Attaches all handlers for the layout. Several rows are hidden instead of wired, depending on
     * session type, launch type and SDK level.
     */
    private fun setClickListener() {
        // For session type 3 the logout button is hidden unless the member's curseType is
        // "SINGLE".
        if (SessionHelper.isType(3)) {
            if (MiddleApplication.signInModel?.curseType != "SINGLE") {
                requireView().findViewById<Button>(R.id.btn_log_out).visibility = View.GONE
            }
        }

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_log_out)) {
            // Only the button reported as 1 logs out. Any other value just closes the dialog.
            DialogUtils.createMessageDialog(mContext, getString(R.string.logout_msg), getString(R.string.confirm), getString(R.string.cancel), getString(R.string.notice), onBtnClicked = { dialog, which ->
                dialog.dismiss()
                when (which) {
                    1 -> {
                        if (ProgressDialogHolder.dialog?.isShowing != true) {
                            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
                        }
                        // The callback's code decides the outcome. Any code other than 200 shows
                        // the returned tolkenInfo text as a toast and stays on this screen.
                        LoginManager(requireContext()).requestSignIn { code, tolkenInfo, throwable ->
                            try {
                                ProgressDialogHolder.dialog?.dismiss()
                            } catch (e: Exception) {
                                AppLogger.instance.logError(e)
                            }
                            if (code != 200) {
                                Toast.makeText(requireContext(), tolkenInfo, Toast.LENGTH_SHORT).show()
                            } else {
                                // On success the host is told to disconnect first, then
                                // SignInActivity starts and this activity finishes. The light-mode
                                // setting is reset to on and night mode is forced, so the next
                                // session starts in the default mode.
                                getMainAction().postValue(LiveDataEventWrapper(MainEventModel().apply {
                                    type = MainEventType.DisconnectPlanCoach
                                }))
                                startActivity(Intent(requireContext(), SignInActivity::class.java))
                                requireActivity().finish()
                                Toast.makeText(context, getString(R.string.logout_msg_result), Toast.LENGTH_LONG).show()
                                AppPreferences.prefs.edit().putBoolean("setting_mode", true).apply()
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            }
                        }
                    }
                }
            }, true).show()
        }

        // Launch type 1 hides the services-out button. Any other type asks the host to finish the
        // app through an OtherAction event with target "finishApp".
        when (SessionHelper.getLaunchType()) {
            1 -> {
                requireView().findViewById<Button>(R.id.btn_services_out).visibility = View.GONE
            }
            else -> {
                com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_services_out)) {
                    getMainAction().postValue(LiveDataEventWrapper(MainEventModel().apply {
                        type = MainEventType.OtherAction
                        target = "finishApp"
                    }))
                }
            }
        }

        // Sends each user change as an update. While a request is pending, changes only move the
        // switch locally.
        requireView().findViewById<SwitchCompat>(R.id.sc_push).setOnCheckedChangeListener { _, isChecked ->
            if (isSendComplete) {
                AppLogger.instance.logDebug("push setOnCheckedChangeListener::: $isChecked")
                setSettingMenu("NOTI", isChecked)
            }
        }
        // Tapping the row toggles the switch, which fires the checked listener above, so row and
        // switch take the same path.
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_push)) {
            requireView().findViewById<SwitchCompat>(R.id.sc_push).let { pushSwitch ->
                pushSwitch.setChecked(!pushSwitch.isChecked)
            }
        }
        // Opens the remote app if a launch intent exists for it. Otherwise launch type 1 goes to
        // the store page, and any other type asks an installer service to install it.
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_service)) {
            AppLogger.instance.logDebug("Click Remote app.")
            val pName = getRemotePackage()
            val context = context

            if (context != null) {
                val launchIntentForPackage =
                    context.packageManager.getLaunchIntentForPackage(pName)
                if (launchIntentForPackage != null) {
                    AppLogger.instance.logDebug("Open Remote app.")
                    val i = context.packageManager.getLaunchIntentForPackage(pName)
                    try {
                        context.startActivity(i)
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                    }
                } else {
                    if (SessionHelper.getLaunchType() != 1) {
                        // The installer request names the caller, the single package to install,
                        // and two extras that turn off cancel and turn on the UI. Its target
                        // package is chosen by device check, with LG devices first.
                        val intent = Intent().setAction("com.syvorio.minstaller2.ACT_INSTALL_WITH_PKGLIST")
                            .putExtra("CALLER_PACKAGE_NAME", context.packageName)
                            .putStringArrayListExtra("APP_PACKAGE_LIST", arrayListOf(pName))
                            .putExtra("CANCEL_ENABLE", false)
                            .putExtra("UI_YN", "Y")
                            .setPackage(
                                when {
                                    DeviceUtils.isLgOther() || DeviceUtils.isLgDevice() -> {
                                        "com.syvorio.minstaller2forlg"
                                    }
                                    DeviceUtils.isMpgio() -> {
                                        "com.syvorio.minstaller2m"
                                    }
                                    DeviceUtils.isT536() -> {
                                        "com.syvorio.minstaller2m"
                                    }
                                    DeviceUtils.isT583() -> {
                                        "com.syvorio.minstaller2m"
                                    }
                                    else -> {
                                        "com.syvorio.minstaller2m"
                                    }
                                }
                            )
                        // From API 26 a service started while the app may be in the background
                        // must be started as a foreground service, and the target service is then
                        // expected to call startForeground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent)
                        } else {
                            context.startService(intent)
                        }
                    } else {
                        AppLogger.instance.logDebug("Open PlayStore.")
                        // A device with no handler for market: URIs throws
                        // ActivityNotFoundException. It is caught here so the tap does nothing
                        // instead of crashing.
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$pName")
                            )
                            context.startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_info)) {
            Toast.makeText(activity, "설치 어플리케이션 정보 클릭", Toast.LENGTH_SHORT).show()
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_delete_cache)) {
            DialogUtils.createMessageDialog(mContext, getString(R.string.remove_cache_msg), getString(R.string.confirm), getString(R.string.cancel), getString(R.string.notice), onBtnClicked = { dialog, which ->
                dialog.dismiss()
                when (which) {
                    1 -> {
                        sendAction(MainEventType.OtherAction, false, "clearCache")
                        Toast.makeText(context, getString(R.string.remove_cache_msg_result), Toast.LENGTH_LONG).show()
                    }
                }
            }, true).show()
        }
        // Stores the new light-mode choice, then asks the host to apply it. Flipped to off, this
        // stores false and posts ChangeLightMode with isModeOn false.
        requireView().findViewById<SwitchCompat>(R.id.sc_mode).setOnCheckedChangeListener { _, isChecked ->
            AppLogger.instance.logDebug("mode setOnCheckedChangeListener::: $isChecked")
            AppPreferences.prefs.edit().putBoolean("setting_mode", isChecked).apply()
            sendAction(MainEventType.ChangeLightMode, requireView().findViewById<SwitchCompat>(R.id.sc_mode).isChecked)
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_mode)) {
            requireView().findViewById<SwitchCompat>(R.id.sc_mode).let { modeSwitch ->
                modeSwitch.setChecked(!modeSwitch.isChecked)
            }
        }
        // The child-management row is shown only for launch type 1 below Android 11 (API 30).
        // Elsewhere it is hidden and gets no handler.
        if (SessionHelper.getLaunchType() == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_child)) {
                // The activity null check keeps a late tap after detaching from posting a fragment
                // change.
                if (activity != null) {
                    getMainAction().postValue(LiveDataEventWrapper(MainEventModel().apply {
                        type = MainEventType.ChangeFragment
                        target = "CHILD_MANAGEMENT"
                    }))
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_container_child).visibility = View.GONE
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_notice)) {
            Toast.makeText(activity, "공지사항 클릭", Toast.LENGTH_SHORT).show()
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_faq)) {
            Toast.makeText(activity, "FAQ 클릭", Toast.LENGTH_SHORT).show()
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_enquiry)) {
            Toast.makeText(activity, "1:1 문의하기 클릭", Toast.LENGTH_SHORT).show()
        }
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<LinearLayout>(R.id.ll_container_terms)) {
            Toast.makeText(activity, "이용약관 클릭", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        AppLogger.instance.logDebug("onBackPressed()")
        // Pops this screen off the activity's back stack. It does nothing if the fragment is
        // already detached.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onBackStackChanged() {
        AppLogger.instance.logDebug("onBackStackChanged()")
        // Restores the settings title in the top bar when the back stack changes. The host must be
        // a MainActivity or the cast throws.
        requireActivity().let { activity ->
            (activity as MainActivity).topGNB.setSubGnb(resources.getString(R.string.setting_title), false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen-opened event on each resume, but only while attached to a context.
        context?.let {
            com.syvorio.nfmiddle.client.util.StdLog.send(it, GnbMenu.GNB_SETTING, "scr_0000_0000", null, EventType.OPENED, 24)
        }
    }

    /**
     * Fills the views from menuListInfo and preferences. Light mode defaults to on when no
     * setting_mode value is stored yet.
     */
    private fun setData() {
        requireView().findViewById<SwitchCompat>(R.id.sc_push).let { pushSwitch ->
            val yn = menuListInfo?.getMenuInfo("NOTI")?.menuYn
            val enable = yn == "Y"
            pushSwitch.isChecked = enable
        }
        requireView().findViewById<SwitchCompat>(R.id.sc_mode).let { modeSwitch ->
            modeSwitch.isChecked = AppPreferences.prefs.getBoolean("setting_mode", true)
        }

        requireView().findViewById<TextView>(R.id.tv_app_version).text = "1.0.161"
    }

    /**
     * Sends one menu flag update. isSendComplete is cleared first so switch changes during the
     * request are ignored, and a success or error callback sets it back to true.
     */
    private fun setSettingMenu(menuCd: String, enabled: Boolean) {
        isSendComplete = false
        val context = requireContext()
        if (ProgressDialogHolder.dialog?.isShowing != true) {
            LoadingDialog(context).also { ProgressDialogHolder.dialog = it }.show()
        }

        // The server takes the flag as "Y" or "N". true becomes "Y", false becomes "N".
        val menuEnabled: String = if (enabled) {
            "Y"
        } else {
            "N"
        }

        val observer = ConsumerSingleObserver<ResModelBase<ResSimpleModel>>(
            { setSettingMenuSuccess(it) },
            { setSettingMenuError(it) }
        )
        // Same threading and disposal rules as getSettingMenu. signInModel must be non-null.
        SessionHelper.createApiService(MenuApi::class.java, false).updateMenuAllow(MiddleApplication.signInModel!!.memberSeq, menuCd, menuEnabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }

    private fun setSettingMenuSuccess(data: ResModelBase<ResSimpleModel>) {
        try {
            ProgressDialogHolder.dialog?.dismiss()
        } catch (e: Exception) {
            AppLogger.instance.logError(e)
        }

        AppLogger.instance.logDebug("postSettingMenu():: " + data.resp?.toString())

        // setMenu runs before isSendComplete is reset. Its reverting flip therefore reaches the
        // checked listener while sends are still blocked.
        setMenu(data.resp?.success)
        isSendComplete = true
    }

    /**
     * Any failure counts as a refusal: setMenu("N") flips the push switch back to its state before
     * the user's change.
     */
    private fun setSettingMenuError(e: Throwable) {
        try {
            ProgressDialogHolder.dialog?.dismiss()
        } catch (ex: Exception) {
            AppLogger.instance.logError(ex)
        }
        (requireActivity() as CommonActivity).handleException(e)
        AppLogger.instance.logError(e)
        // Example: the switch went from off to on and the request failed. setMenu flips it back to
        // off, stores "N" in menuListInfo and false under setting_push.
        setMenu("N")
        isSendComplete = true
    }

    /**
     * Makes the switch, menuListInfo and preferences agree after an update. "N" in any letter case
     * reverts the switch. A null or any other value keeps the user's choice.
     */
    private fun setMenu(success: String?) {
        if (success != null && success.uppercase(Locale.ROOT) == "N") {
            val switchOption = requireView().findViewById<SwitchCompat>(R.id.sc_push)
            switchOption.isChecked = !switchOption.isChecked
        }

        // The state is read after a possible revert, so the stored value always matches what the
        // switch shows.
        val enable = requireView().findViewById<SwitchCompat>(R.id.sc_push).isChecked

        if (enable) {
            menuListInfo?.getMenuInfo("NOTI")?.menuYn = "Y"
        } else {
            menuListInfo?.getMenuInfo("NOTI")?.menuYn = "N"
        }

        AppPreferences.prefs.edit().putBoolean("setting_push", enable).apply()
    }

    /**
     * Posts one event to the host activity. target is assigned only when given, so a null leaves
     * MainEventModel's own default in place.
     */
    private fun sendAction(actType: MainEventType, isOn: Boolean, target: String? = null) {
        getMainAction().postValue(LiveDataEventWrapper(MainEventModel().apply {
            type = actType
            isModeOn = isOn
            if (target != null) {
                this.target = target
            }
        }))
    }

    companion object {
        // Static entry points of CheckedChangeDispatcher (0: sc_push, 1: sc_mode): the work of the
        // two switch listeners set in setClickListener.
        @JvmStatic
        fun onPushSwitchChanged(fragment: SettingFragment, button: android.widget.CompoundButton, isChecked: Boolean) {
            // Same gate as the sc_push listener: while an update is pending the change is not
            // sent.
            if (fragment.isSendComplete) {
                AppLogger.instance.logDebug("push setOnCheckedChangeListener::: $isChecked")
                fragment.setSettingMenu("NOTI", isChecked)
            }
        }

        @JvmStatic
        fun onModeSwitchChanged(fragment: SettingFragment, button: android.widget.CompoundButton, isChecked: Boolean) {
            // Stores the choice, then posts ChangeLightMode with the button's current checked
            // state.
            AppLogger.instance.logDebug("mode setOnCheckedChangeListener::: $isChecked")
            AppPreferences.prefs.edit().putBoolean("setting_mode", isChecked).apply()
            fragment.sendAction(MainEventType.ChangeLightMode, button.isChecked)
        }
    }
}
