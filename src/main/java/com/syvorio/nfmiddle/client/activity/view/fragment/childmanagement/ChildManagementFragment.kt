/*
 * Gates a management screen behind a four-digit lock number, then lets the user turn the CLDR menu
 * setting on or off and check or uncheck installed launcher apps. On start it asks the server
 * whether a lock number exists. It then shows one of five sibling containers (enrollment, entry,
 * find, reset or management) by toggling visibility, and each step wires its own text watchers and
 * click handlers. Once the management view is reached, the server's app list is written to shared
 * preferences, merged with the device's launcher apps and shown in a RecyclerView whose checkbox
 * changes go to the server. The isSendComplete flag is lowered while a request is in flight or
 * while code sets the switch itself, so those changes are not sent again; every request made here
 * goes through one CompositeDisposable and shares the loading dialog held in ProgressDialogHolder.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.view.fragment.BaseFragment
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList
import com.syvorio.nfmiddle.client.model.SettingMenu
import com.syvorio.nfmiddle.client.network.MenuApi
import com.syvorio.nfmiddle.client.network.PadLockApi
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import json.JsonArray
import json.JsonException
import progress.ProgressDialogHolder
import preference.AppPreferences
import app.session.SessionHelper
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Inflates fragment_child_management through BaseFragment and overrides its init, onBackPressed
 * and onBackStackChanged hooks; every screen change is a visibility swap inside this one layout,
 * not a fragment transaction.
 */
class ChildManagementFragment : BaseFragment(R.layout.fragment_child_management) {

    /**
     * Used only as the Log.e tag when package info for a launcher app cannot be read.
     */
    private val TAG = ChildManagementFragment::class.java.simpleName

    // 검증코드 카운트
    private val VERIFY_CODE_COUNT = 5

    /**
     * Gate shared by the switch listener and the app-list listener: while false, their changes are
     * dropped instead of sent. setSafetyApp and setSettingMenu lower it before a request, and
     * getPreference lowers it briefly while it sets the switch in code. setSettingMenu raises it
     * again only after setMenu has run.
     */
    var isSendComplete = true

    /**
     * Launcher apps found on the device, newest install first; filled by getPackageList, marked by
     * mergeList, and handed to PackageRecyclerAdapter when the list view is built.
     */
    private var mPackageList = ArrayList<LockPackage>()
    /**
     * Package names of the checked apps, rebuilt from scratch in setAppList after a successful
     * update and serialized by setPreference.
     */
    private var mBlockPackageList: ArrayList<String> = arrayListOf()

    /**
     * Stays null until setPackageListView runs, so the safe call in setAppList does nothing before
     * the list exists.
     */
    private var packageRecyclerAdapter: PackageRecyclerAdapter? = null

    /**
     * Last settings-menu response. Its CLDR entry is read by getPreference to set the switch and
     * updated in place by setMenu, so the cached value and the switch agree.
     */
    private var menuListInfo: ResModelSettingMenuList? = null
    /**
     * Menu list taken from the last getSettingMenu response.
     */
    var menuList: List<SettingMenu> = listOf()

    /**
     * Created in init and holding every request started here, so init must run before any request
     * method or the lateinit access throws; disposed in onDestroyView.
     */
    lateinit var compositeDisposable: CompositeDisposable


    /**
     * Requires MiddleApplication.signInModel to be set, since its memberSeq is read with !!. Shows
     * the loading dialog, asks PadLockApi.checkPadLock whether a lock number is in use, and then
     * opens either the enrollment or the entry screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        isSendComplete = true

        // A touch on the root layout hides the soft keyboard of whatever view holds focus;
        // returning true consumes the touch.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root)
                .setOnTouchListener { _, _ ->
                    AppLogger.instance.log("Root Touched...")

                    // currentFocus is null when no view holds focus, and then there is no window
                    // token to hide the keyboard from.
                    val view: View? = requireActivity().currentFocus
                    if (view != null) {
                        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }

                    true
                }


        // A fresh CompositeDisposable is made on each init, replacing any one disposed earlier.
        compositeDisposable = CompositeDisposable()

        // The loading dialog is shared. A new one is created only when none exists or the stored
        // one is not showing, so repeated calls do not stack dialogs; the new dialog is stored so
        // that every dismiss call in this class reaches it.
        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
        }

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // both callbacks on the main thread, where the views are touched.
        compositeDisposable.add(
                SessionHelper.createApiService(PadLockApi::class.java, false)
                        .checkPadLock(MiddleApplication.signInModel!!.memberSeq)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ responseModel ->
                            try {
                                // Any exception from dismiss is logged rather than thrown, so the
                                // rest of the callback still runs.
                                ProgressDialogHolder.dialog?.dismiss()
                            } catch (e: Exception) {
                                AppLogger.instance.logError(e)
                            }

                            val resGetPadLockModel = responseModel.resp

                            // useYn becomes true only when useLockNo equals "y" ignoring case. For
                            // example, "Y" gives true and leads to the entry screen, while "N", a
                            // null value or a null resp leaves it false and leads to enrollment.
                            var useYn = false
                            if (resGetPadLockModel != null) {
                                if (resGetPadLockModel.useLockNo?.lowercase() == "y") {
                                    useYn = true
                                }
                            }

                            // Inverted: no lock number in use means this is the first run, so
                            // enrollment is shown.
                            isFirstInit(!useYn)

                        }, {
                            // On failure the dialog is closed and the error logged, but
                            // isFirstInit is not called, so no container is switched.
                            try {
                                ProgressDialogHolder.dialog?.dismiss()
                            } catch (e: Exception) {
                                AppLogger.instance.logError(e)
                            }

                            AppLogger.instance.logError(it)
                        }))
    }

    override fun onDetach() {
        super.onDetach()

        val view: View? = requireActivity().currentFocus
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * Makes exactly one of the five containers visible. With true it shows enrollment and wires
     * setLockNumber; with false it shows the entry screen and wires inputLockNumber.
     */
    internal fun isFirstInit(isFirst: Boolean) {
        if (isFirst) {
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_pass).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_find_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_reset_pass).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_container_manage).visibility = View.GONE

            setLockNumber()
        }
        else {
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_find_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_reset_pass).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_container_manage).visibility = View.GONE

            inputLockNumber()
        }
    }


    /**
     * Wires enrollment: the same rule is attached to both fields, so whichever field changes last
     * re-evaluates the button and the mismatch alert.
     */
    private fun setLockNumber() {
        setTitle(R.string.password_set_title)

        requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                    // Button on only when both fields hold exactly four characters and match. For
                    // example, "1234"/"1234" enables it and hides the alert; "1234"/"1243"
                    // disables it and shows the alert; "1234"/"12" disables it but keeps the alert
                    // hidden, so a mismatch is only reported once both entries are complete.
                    if (compareLockNumberLength(
                            requireView().findViewById(R.id.et_enrollment_pass),
                            requireView().findViewById(R.id.et_enrollment_pass_re)
                        )
                        && compareLockNumber(
                            requireView().findViewById(R.id.et_enrollment_pass),
                            requireView().findViewById(R.id.et_enrollment_pass_re)
                        )
                    ) {
                        requireView().findViewById<Button>(R.id.btn_enrollment_pass).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.GONE
                    } else {
                        requireView().findViewById<Button>(R.id.btn_enrollment_pass).isEnabled = false
                        // Both lengths are compared to exactly 4; with a field shorter or longer
                        // than that, the alert stays hidden.
                        if (requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass)?.text?.length == 4 &&
                            requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass_re)?.text?.length == 4
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        // Mirror of the first watcher for the confirmation field; without it, typing the
        // confirmation last would never enable the button.
        requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass_re)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                    if (compareLockNumberLength(
                            requireView().findViewById(R.id.et_enrollment_pass),
                            requireView().findViewById(R.id.et_enrollment_pass_re)
                        )
                        && compareLockNumber(
                            requireView().findViewById(R.id.et_enrollment_pass),
                            requireView().findViewById(R.id.et_enrollment_pass_re)
                        )
                    ) {
                        requireView().findViewById<Button>(R.id.btn_enrollment_pass).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.GONE
                    } else {
                        requireView().findViewById<Button>(R.id.btn_enrollment_pass).isEnabled = false
                        if (requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass)?.text?.length == 4 &&
                            requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_pass_re)?.text?.length == 4
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_pass_alert).visibility = View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        // The click rechecks equality only, because length is already enforced by the button's
        // enabled state; on a match it builds SetLockNumberClickHandler with this fragment and
        // invokes it with the clicked view.
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_enrollment_pass)) {
            if (compareLockNumber(requireView().findViewById(R.id.et_enrollment_pass),
                            requireView().findViewById(R.id.et_enrollment_pass_re))) {
                SetLockNumberClickHandler(this)(it)
            }
        }
    }


    /**
     * True only when both fields hold exactly four characters: "1234"/"5678" gives true, while
     * "123"/"1234" or "12345"/"1234" gives false.
     */
    private fun compareLockNumberLength(lockEt: EditText, otherLockEt: EditText): Boolean {
        return !(lockEt.text.length != 4 || otherLockEt.text.length != 4)
    }


    /**
     * Compares the text contents as strings, so two empty fields count as equal; that is why the
     * watchers pair it with the length check.
     */
    private fun compareLockNumber(lockEt: EditText, otherLockEt: EditText): Boolean {
        return (lockEt.text.toString() == otherLockEt.text.toString())
    }


    /**
     * Opens the entry screen. It focuses the lock-number field and raises the keyboard, enables
     * the submit button exactly at four characters, and wires the find-password link.
     */
    internal fun inputLockNumber() {
        setTitle(R.string.password_title)

        // In touch mode, requestFocus only succeeds on a view that is focusable in touch mode, so
        // this has to be set before the focus request.
        requireView().findViewById<EditTextMiddle>(R.id.et_input_pass).isFocusableInTouchMode = true
        requireView().findViewById<EditTextMiddle>(R.id.et_input_pass).requestFocus()
        showKeyboard(requireView().findViewById(R.id.et_input_pass))

        requireView().findViewById<EditTextMiddle>(R.id.et_input_pass)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                        // "123" leaves the button off and "1234" turns it on; a fifth character
                        // turns it off again.
                        if (requireView().findViewById<EditTextMiddle>(R.id.et_input_pass)?.text?.length == 4) {
                            requireView().findViewById<Button>(R.id.btn_input_pass).isEnabled = true
                        } else {
                            requireView().findViewById<Button>(R.id.btn_input_pass).isEnabled = false
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_input_pass)) {
            // Builds InputLockNumberClickHandler with this fragment and invokes it with the
            // clicked view.
            InputLockNumberClickHandler(this)(it)
        }

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_find_password)) {
            // The keyboard is hidden before the swap so it does not stay open over the
            // find-password screen.
            val view: View? = requireActivity().currentFocus
            if (view != null) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }

            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_find_pass).visibility = View.VISIBLE
            initFindPassword()
        }
    }


    /**
     * Wires the find-password screen: the send-code link, the code field and its confirm button,
     * and the button that moves on to the reset screen.
     */
    private fun initFindPassword() {
        setTitle(R.string.password_find_title)

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_get_first_verify_code)) {
            // Builds FindPasswordSendCodeAction with this fragment and invokes it with the clicked
            // view.
            FindPasswordSendCodeAction(this)(it)
        }

        requireView().findViewById<EditTextMiddle>(R.id.et_find_hint_code)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any edit hides the previous alert before the length is checked again.
                    requireView().findViewById<TextView>(R.id.tv_find_pass_alert).visibility = View.GONE

                    // Confirm is enabled once the code reaches VERIFY_CODE_COUNT characters. With
                    // 5, "1234" keeps it off, while "12345" or anything longer turns it on.
                    if (requireView().findViewById<EditTextMiddle>(R.id.et_find_hint_code).length() >=
                        VERIFY_CODE_COUNT
                    ) {
                        requireView().findViewById<TextView>(R.id.tv_verify_second_code_confirm).isEnabled = true
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_verify_second_code_confirm).isEnabled = false
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_verify_second_code_confirm)) {
            // Builds FindPasswordVerifyCodeAction with this fragment and invokes it with the
            // clicked view.
            FindPasswordVerifyCodeAction(this)(it)
        }

        // Shows only the reset container and wires its fields through initResetPassword.
        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_find_pass)) {
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_find_pass).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_reset_pass).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_container_manage).visibility = View.GONE

            initResetPassword()
        }
    }


    /**
     * Applies the same four-digit, must-match rule as setLockNumber to the reset fields, with its
     * own button and alert.
     */
    private fun initResetPassword() {
        setTitle(R.string.password_reset_title)

        requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                    // The arguments come in the reverse order from enrollment; both checks are
                    // symmetric, so the result is the same.
                    if (compareLockNumberLength(
                            requireView().findViewById(R.id.et_enrollment_reset_pass_re),
                            requireView().findViewById(R.id.et_enrollment_reset_pass)
                        )
                        && compareLockNumber(
                            requireView().findViewById(R.id.et_enrollment_reset_pass_re),
                            requireView().findViewById(R.id.et_enrollment_reset_pass)
                        )
                    ) {
                        requireView().findViewById<Button>(R.id.btn_enrollment_reset_pass).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.GONE
                    } else {
                        requireView().findViewById<Button>(R.id.btn_enrollment_reset_pass).isEnabled = false
                        if (requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass)?.text?.length == 4 &&
                            requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass_re)?.text?.length == 4
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass_re)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                    if (compareLockNumberLength(
                            requireView().findViewById(R.id.et_enrollment_reset_pass_re),
                            requireView().findViewById(R.id.et_enrollment_reset_pass)
                        )
                        && compareLockNumber(
                            requireView().findViewById(R.id.et_enrollment_reset_pass_re),
                            requireView().findViewById(R.id.et_enrollment_reset_pass)
                        )
                    ) {
                        requireView().findViewById<Button>(R.id.btn_enrollment_reset_pass).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.GONE
                    } else {
                        requireView().findViewById<Button>(R.id.btn_enrollment_reset_pass).isEnabled = false
                        if (requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass)?.text?.length == 4 &&
                            requireView().findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass_re)?.text?.length == 4
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_enrollment_reset_pass_alert).visibility = View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(requireView().findViewById<Button>(R.id.btn_enrollment_reset_pass)) {
            // Equality is rechecked at click time before ResetPasswordClickHandler is built with
            // this fragment and invoked.
            if (compareLockNumber(requireView().findViewById(R.id.et_enrollment_reset_pass_re),
                            requireView().findViewById(R.id.et_enrollment_reset_pass))) {
                ResetPasswordClickHandler(this)(it)
            }
        }
    }


    /**
     * Collects launcher apps into mPackageList with their label, install day, install time in
     * milliseconds and icon resource. It runs on the caller's thread (here the main-thread
     * callback of getSafetyAppList) and opens the loading dialog but does not close it;
     * setPackageListView does that.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getPackageList() {
        activity?.let {
            val progressDialog = ProgressDialogHolder.dialog
            if (progressDialog == null || !progressDialog.isShowing) {
                LoadingDialog(it).also { dialog -> ProgressDialogHolder.dialog = dialog }.show()
            }
        }

        // ACTION_MAIN with CATEGORY_LAUNCHER matches launcher entries; each matching activity adds
        // one entry, so an app with several launcher activities appears several times.
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        activity?.let { it ->
            val pkgAppsList = it.packageManager.queryIntentActivities(mainIntent, 0)
            for (resolveInfo in pkgAppsList) {
                val packageName = resolveInfo.activityInfo.packageName
                // Packages excluded by checkRelationApp are skipped before any package info is
                // read.
                if (checkRelationApp(packageName)) continue
                var packageInfo: PackageInfo? = null
                var installDate: String? = null
                // When the package cannot be found, packageInfo stays null, so the entry gets an
                // empty date string and an install time of -1.
                try {
                    packageInfo = it.packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0)
                    if (packageInfo != null) {
                        // firstInstallTime is in epoch milliseconds; it is formatted to the day in
                        // the device's default time zone.
                        installDate = SimpleDateFormat("yyyy-MM-dd").format(packageInfo.firstInstallTime)
                    }
                } catch (ex: PackageManager.NameNotFoundException) {
                    Log.e(TAG, ex.toString())
                }
                AppLogger.instance.log(
                    "getPackageList(): Label = " + (resolveInfo.activityInfo.loadLabel(it.packageManager)
                        .toString() + ", Name = ") + resolveInfo.activityInfo.packageName
                )

                val label: String = resolveInfo.activityInfo.loadLabel(it.packageManager).toString()

                // Every entry starts unchecked; mergeList later marks the ones named in
                // preferences.
                val lockPackage = LockPackage(
                    label, packageName,
                    appDate = installDate ?: "",
                    appDateMill = packageInfo?.firstInstallTime ?: -1,
                    icon = resolveInfo.icon,
                    isCheck = false
                )
                mPackageList.add(lockPackage)

                // The list is re-sorted after each add, so when the loop ends it is ordered newest
                // install first. Entries with -1 sink to the end, and equal times keep their
                // insertion order because the sort is stable.
                mPackageList.sortByDescending { lockApp -> lockApp.appDateMill }
            }
        } ?: run {
            // With no activity attached, no apps are collected and the list keeps its current
            // contents.
            AppLogger.instance.log("Activity is null.")
        }
    }


    // 관리 대상에서 제외할 앱인지 확인
    private fun checkRelationApp(packageName: String): Boolean {
        // Returns true for packages to leave out of the list: this app's own package, two prefix
        // families and a fixed set of exact names. The comparisons are case-sensitive, and a
        // prefix also matches any name that merely starts with the same characters.
        if (packageName == requireActivity().packageName) {
            return true
        } else if (packageName.startsWith("com.syvorio")) {
            return true
        } else if (packageName.startsWith("com.rsupport.rs")) {
            return true
        } else if (packageName == "com.enuma.todomath.woongjin") {
            return true
        } else if (packageName == "com.rsupport.rs.activity.rsupport.sec") {
            return true
        } else if (packageName == "com.google.android.gms") {
            return true
        } else if (packageName == "org.chromium.chrome") {
            return true
        } else if (packageName == "com.android.vending") {
            return true
        } else if (packageName == "com.google.android.googlequicksearchbox") {
            return true
        }
        return false
    }


    /**
     * Requires signInModel and the disposable from init. Loads the settings menu, records whether
     * CLDR is on in preferences and then opens the management view. Errors are passed to the
     * host's handleException, which assumes the activity is a CommonActivity.
     */
    internal fun getSettingMenu() {

        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
        }

        compositeDisposable.add(
            // 설정 메뉴 조회
            SessionHelper.requestAosStatus(MiddleApplication.signInModel!!.memberSeq)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ responseModel ->
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }

                    menuListInfo = responseModel.resp
                    // The !! means a response without a menu list throws here, before preferences
                    // or the view are touched.
                    menuList = menuListInfo?.menuList!!


                    // 실제 자녀보호 관리 메뉴의 설정 값
                    val response =
                        menuListInfo?.getMenuInfo("CLDR")

                    // Only an exact "Y" counts as on; unlike the lock check in init, this
                    // comparison is case-sensitive, so "y" gives false.
                    val menuYn = (response?.menuYn == "Y")

                    // The flag is stored before setMainView, so it is already saved when the
                    // management view loads.
                    val editor = AppPreferences.prefs.edit()
                    editor.putBoolean("setting_child_management", menuYn)
                    editor.apply()

                    setMainView()
                }, {
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }

                    (requireActivity() as CommonActivity).handleException(it)

                    AppLogger.instance.logError(it)
                }))
    }

    /**
     * Hides the keyboard, shows only the management container, attaches the CLDR switch listener
     * and then starts loading the app list.
     */
    private fun setMainView() {
        val view: View? = requireActivity().currentFocus
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        setTitle(R.string.child_management_title)

        requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_pass).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.ll_container_find_pass).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.ll_container_enrollment_reset_pass).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_container_manage).visibility = View.VISIBLE

        // setOnCheckedChangeListener keeps a single listener, so calling this again replaces it
        // rather than adding a second. Changes are sent only while isSendComplete is true.
        requireView().findViewById<SwitchCompat>(R.id.sc_child_status).setOnCheckedChangeListener { _, onOff ->

            if (isSendComplete) {
                setSettingMenu("CLDR", onOff)
            }
        }

        getSafetyAppList()
    }


    /**
     * Applies the stored switch state and stored app checks first (getPreference), so the
     * adapter's first bind already shows them. It then builds the adapter and list and closes the
     * loading dialog.
     */
    private fun setPackageListView() {
        getPreference()

        packageRecyclerAdapter = PackageRecyclerAdapter(activity, mPackageList)

        packageRecyclerAdapter?.setListener(object : PackageRecyclerAdapter.StateChangedItemListener {
            override fun onChanged(checkedPackageList: ArrayList<LockPackage>, position: Int, checked: Boolean) {

                // A change is sent only when no other request holds the flag and the list is idle;
                // changes reported while it is scrolling or settling are dropped.
                if (isSendComplete && requireView().findViewById<RecyclerView>(R.id.list_packages).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    setSafetyApp(checkedPackageList, position)
                }

            }
        })

        val layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.list_packages).apply {
            adapter = packageRecyclerAdapter
            this.layoutManager = layoutManager
            setHasFixedSize(true)
        }

        // Closes the dialog opened by getSafetyAppList or getPackageList, and only while an
        // activity is attached.
        activity?.let {
            try {
                ProgressDialogHolder.dialog?.dismiss()
            } catch (e: Exception) {
                AppLogger.instance.logError(e)
            }
        }
    }


    /**
     * Sets the switch from the cached CLDR value, stores the resulting state and merges the stored
     * app list into mPackageList.
     */
    private fun getPreference() {
        // The flag is lowered so that setting isChecked in code does not make the switch listener
        // call setSettingMenu; it has to be raised again right after, or the user's own switch
        // changes would be ignored.
        isSendComplete = false
        requireView().findViewById<SwitchCompat>(R.id.sc_child_status).isChecked = menuListInfo?.getMenuInfo("CLDR")?.menuYn == "Y"
        isSendComplete = true

        val onOff = requireView().findViewById<SwitchCompat>(R.id.sc_child_status).isChecked
        val editor = AppPreferences.prefs.edit()
        editor.putBoolean("setting_child_management", onOff)
        editor.apply()

        // The built-in JSON array is used only when the key is absent, which is why the !! holds
        // in that case.
        val preference = AppPreferences.prefs.getString(
            "setting_child_management_blocks",
            "[\"com.android.chrome\",\"com.google.android.youtube\",\"com.google.android.googlequicksearchbox\",\"com.sec.android.app.sbrowser\"]")!!



        // An empty stored string skips merging and only logs; a valid array with no items also
        // leaves every app unchecked.
        if (preference.isNotEmpty()) {
            val checkedList = ArrayList<String>()
            try {
                val arrayList = JsonArray(preference)
                val length = arrayList.length()
                for (i in 0 until length) {
                    checkedList.add(arrayList.optString(i))
                }
            } catch (e: JsonException) {
                e.printStackTrace()
            }

            if (checkedList.size > 0) {
                mergeList(checkedList)
            }
        } else {
            AppLogger.instance.log("getPreference():: Preference is NULL or EMPTY")
        }
    }

    /**
     * Marks isCheck true on each package whose name appears in the list, stopping at the first
     * match. Existing marks are never cleared; for example, names ["a","b"] against packages a and
     * c check a and leave c as it was.
     */
    private fun mergeList(list: ArrayList<String>) {
        for (lockPackage in mPackageList) {
            for (packageName in list) {
                if (lockPackage.packageName == packageName) {
                    AppLogger.instance.log("PackageName=" + lockPackage.packageName + " - " + packageName)
                    lockPackage.isCheck = true
                    break
                }
            }
        }
    }


    /**
     * Serializes mBlockPackageList as a JSON array string under the same key getPreference reads,
     * replacing the previous value.
     */
    private fun setPreference() {

        // 프리퍼런스 설정
        val entireList = JsonArray()
        for (safetyApp in mBlockPackageList) {
            entireList.put(safetyApp)
        }

        val setEntireListInfo = entireList.toString()

        AppPreferences.prefs.edit().putString("setting_child_management_blocks", setEntireListInfo).apply()
    }


    /**
     * Loads the server's app list for the signed-in member, stores its package names and then
     * builds the app list from the device. On failure, the error goes to handleException and the
     * list is not built.
     */
    private fun getSafetyAppList() {

        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
        }

        compositeDisposable.add(SessionHelper.requestAosInfo(MiddleApplication.signInModel!!.memberSeq)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ responseModel ->
                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (e: Exception) {
                    AppLogger.instance.logError(e)
                }

                AppLogger.instance.log("getSafetyAppList ==  ${responseModel.resp?.toString()}")

                val responseList = responseModel.resp?.appList
                // A null or empty list leaves the stored value untouched, so the earlier value or
                // the built-in default is used instead.
                if (!responseList.isNullOrEmpty()) {
                    val entireList = JsonArray()
                    for (safetyApp in responseList) {
                        entireList.put(safetyApp.appPackage)
                    }

                    val setEntireListInfo = entireList.toString()

                    AppPreferences.prefs.edit().putString("setting_child_management_blocks", setEntireListInfo).apply()
                }

                // Order matters: preferences are written first so getPreference reads the server's
                // list, and getPackageList fills mPackageList before setPackageListView hands it
                // to the adapter.
                getPackageList()
                setPackageListView()
            }, {
                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (e: Exception) {
                    AppLogger.instance.logError(e)
                }

                (requireActivity() as CommonActivity).handleException(it)

                AppLogger.instance.logError(it)
            }))
    }


    /**
     * Sends one app's checked state to MenuApi.updateAppAllow: "Y" when the item at position is
     * checked, otherwise "N". Position must be a valid index into checkedPackageList. The list and
     * position are passed to both SetSafetyAppResultHandler and SetSafetyAppErrorHandler.
     */
    private fun setSafetyApp(checkedPackageList: ArrayList<LockPackage>, position: Int) {
        // Lowered before the request so that further switch and list changes are dropped until the
        // flag is raised again.
        isSendComplete = false

        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
        }

        val lockPackage = checkedPackageList[position]

        val checked = if (lockPackage.isCheck) { "Y" } else { "N" }

        compositeDisposable.add(SessionHelper.createApiService(MenuApi::class.java, false).updateAppAllow(MiddleApplication.signInModel!!.memberSeq, lockPackage.packageName, checked)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(SetSafetyAppResultHandler(this, checkedPackageList, position), SetSafetyAppErrorHandler(this, checkedPackageList, position)))
    }


    /**
     * With a success value of "Y" in any case, it rebuilds mBlockPackageList from the checked
     * items and saves it. For example, A checked, B unchecked and C checked gives ["A","C"]. Any
     * other value, including null, calls the adapter's update with mPackageList and position.
     */
    internal fun setAppList(success: String?, checkedPackageList: ArrayList<LockPackage>, position: Int) {
        if (success?.uppercase() == "Y") {
            mBlockPackageList = ArrayList()
            for (lockApp in checkedPackageList) {
                if (lockApp.isCheck) {
                    mBlockPackageList.add(lockApp.packageName)
                }
            }

            setPreference()
        } else {
            // 서버 반영 실패 시 체크 상태를 되돌림
            packageRecyclerAdapter?.update(mPackageList, position)
        }
    }


    /**
     * Sends menuId with "Y" or "N" to MenuApi.updateMenuAllow. The response's success value goes
     * to setMenu; on error, setMenu("N") is called after handleException.
     */
    private fun setSettingMenu(menuId: String, checked: Boolean) {
        isSendComplete = false

        val progressDialog = ProgressDialogHolder.dialog
        if (progressDialog == null || !progressDialog.isShowing) {
            LoadingDialog(requireContext()).also { ProgressDialogHolder.dialog = it }.show()
        }

        val menuYn = if (checked) {
            "Y"
        }
        else {
            "N"
        }

        compositeDisposable.add(
            SessionHelper.createApiService(MenuApi::class.java, false)
                .updateMenuAllow(MiddleApplication.signInModel!!.memberSeq, menuId, menuYn)

                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ responseModel ->
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }

                    AppLogger.instance.log("postSettingMenu ===  ${responseModel.resp?.toString()}")

                    setMenu(responseModel.resp?.success)

                    // Raised only after setMenu, so a switch flip made by setMenu happens while
                    // the flag is still down and is not sent back to the server.
                    isSendComplete = true

                }, {
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }

                    (requireActivity() as CommonActivity).handleException(it)

                    AppLogger.instance.logError(it)

                    setMenu("N")
                    isSendComplete = true
                }))
    }


    /**
     * Brings the switch, the cached CLDR entry and the stored preference into line with the
     * server's answer. For example, the user turns the switch on and the server answers "N":
     * menuOn becomes false, the switch is unchecked, CLDR becomes "N" and the preference becomes
     * false. "Y" or null keeps the switch as the user left it.
     */
    private fun setMenu(menuYn: String?) {
        var menuOn = requireView().findViewById<SwitchCompat>(R.id.sc_child_status).isChecked

        // 해당 AOS 기기의 설정값 자녀 보호 관리 상태값 재설정
        if (menuYn?.uppercase() == "N") {
            // Both callers still hold isSendComplete false at this point, so the switch listener
            // ignores this flip.
            menuOn = !requireView().findViewById<SwitchCompat>(R.id.sc_child_status).isChecked
            requireView().findViewById<SwitchCompat>(R.id.sc_child_status).isChecked = menuOn
        }


        val menuListInfo = menuListInfo
        // The cached entry is changed in place so that a later getPreference restores the same
        // switch state without another request.
        if (menuOn) {
            menuListInfo?.getMenuInfo("CLDR")?.menuYn = "Y"
        }
        else {
            menuListInfo?.getMenuInfo("CLDR")?.menuYn = "N"
        }

        val editor = AppPreferences.prefs.edit()
        editor.putBoolean("setting_child_management", menuOn)
        editor.apply()
    }


    /**
     * Casts the host to MainActivity, so hosting this fragment in any other activity throws a
     * ClassCastException.
     */
    private fun setTitle(stringId: Int) {
        (requireActivity() as MainActivity).setSubGnb(resources.getString(stringId), false)
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun showKeyboard(v: View) {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(v, 0)
        }
    }

    /**
     * Pops the top entry of the activity's fragment back stack; nothing happens when no activity
     * is attached.
     */
    override fun onBackPressed() {
        AppLogger.instance.log("onBackPressed()")
        activity?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                fragmentManager.popBackStack()
            }
        }
    }

    override fun onBackStackChanged() {
        AppLogger.instance.log("onBackStackChanged()")
    }

    /**
     * Disposing cancels pending requests, so their callbacks do not call requireView on a view
     * that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        compositeDisposable.dispose()
    }

}
