/*
 * Sends the user to the home screen when a window from a blocked package comes to the front, but
 * only while the child-management setting is on and the device runs below API 30.
 * onAccessibilityEvent reads the on/off flag from the shared AppPreferences.prefs. On each
 * window-state change it asks getBlockPackageNameList for the JSON package list stored in the same
 * preferences. On a match it shows one reused toast and calls gotoHome. AppPreferences.prefs must
 * be set before any event arrives, or both reads throw.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.util.AppLogger;

import json.JsonArray;
import json.JsonException;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import preference.AppPreferences;

public final class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    private final String TAG = "AccessibilityService";

    /**
     * Built on the first event that passes the setting and API checks, then reused, so repeated
     * blocks share one toast instead of stacking new ones.
     */
    private Toast alertToast;

    @Override
    public void onInterrupt() {
        Log.e(TAG, "onInterrupt()");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        SharedPreferences prefs = AppPreferences.prefs;
        // An unset prefs field raises UninitializedPropertyAccessException; the throw null after
        // it is never reached because that call always throws.
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Defaults to false, so the service does nothing until the setting has been saved as true.
        boolean useChileManagement = prefs.getBoolean("setting_child_management",false);
        Log.e(TAG, "onAccessibilityEvent == "+ useChileManagement);
        if(!useChileManagement) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30 이상에서는 차단하지 않음
            return;
        }

        if(this.alertToast == null){
            this.alertToast = Toast.makeText(getApplicationContext(), getString(R.string.child_management_block_message), Toast.LENGTH_SHORT);
        }

        if (null != event) {
            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                    ArrayList<String> blockPackageNameList = getBlockPackageNameList();

                    // A null list (unparsable JSON) or an empty one blocks nothing.
                    if(null != blockPackageNameList && blockPackageNameList.size() > 0){
                        if( blockPackageNameList.contains(event.getPackageName())){
                            AppLogger.INSTANCE.log(" 차단된 앱 실행 : " + event + ", toast 상태 : " +
                                    (this.alertToast == null ? "null" : (this.alertToast.getView() == null ? "null" : this.alertToast.getView().isShown())));

                            // The toast is shown only if its view exists and is not already
                            // visible, so switching rapidly to a blocked app does not queue extra
                            // toasts.
                            if (this.alertToast != null && this.alertToast.getView() != null && !this.alertToast.getView().isShown()) {
                                this.alertToast.show();
                            }
                            // Runs on every match, even when the toast was skipped.
                            gotoHome();
                        }
                    }
                    break;
            }
        }
    }

    private void gotoHome() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a service
        // context rather than an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(i);
    }

    public final String getTAG() {
        return TAG;
    }

    // 차단 패키지명 스트링 목록 받아오기
    private ArrayList<String> getBlockPackageNameList() {
        SharedPreferences prefs = AppPreferences.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // When the key was never saved, this default array of four packages is blocked.
        String json = prefs.getString("setting_child_management_blocks", "[\"com.android.chrome\",\"com.google.android.youtube\",\"com.google.android.googlequicksearchbox\",\"com.sec.android.app.sbrowser\"]");
        Log.d(TAG, "getBlockPackageNameList() == json - " + json);
        ArrayList<String> packageNameList = null;
        if(!TextUtils.isEmpty(json)){
            ArrayList<String> tmpPackageNameList = new ArrayList<>();
            try {
                JsonArray jsonArray = new JsonArray(json);

                int cnt = jsonArray.length();

                for(int i = 0; i < cnt; i++){
                    String tmpPackageName = jsonArray.optString(i);
                    tmpPackageNameList.add(tmpPackageName);
                }
                // Assigned only after the whole array has been read, so a parse error leaves the
                // result null rather than a partial list.
                packageNameList = tmpPackageNameList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

      // Null when the stored text is empty or cannot be parsed.
      return packageNameList;
    }
}
