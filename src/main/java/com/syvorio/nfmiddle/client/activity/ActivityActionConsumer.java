package com.syvorio.nfmiddle.client.activity;

/**
 * Same dispatch shape as ActivityDispatchConsumer for a different set of activities; codes are
 * positional and must match their call sites.
 */
public final class ActivityActionConsumer implements y5.b_2 {

    public final int action;

    public final s6.l_2 callback;

    public ActivityActionConsumer(s6.l_2 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override // y5.b_2
    public final void accept(Object obj) {
        // Codes 2 to 5 are first and second handlers, not success and error pairs. From 6 to 19
        // even codes are results and odd codes errors. 20 is fail and 21 success.
        switch (this.action) {
            case 0:
                MenuActivity.invokeOnNext(this.callback, obj);
                break;
            case 1:
                MenuActivity.invokeOnError(this.callback, obj);
                break;
            case 2:
                OnlineReadingRoomActivity.invokePutWatchedFirst(this.callback, obj);
                break;
            case 3:
                OnlineReadingRoomActivity.invokePutWatchedSecond(this.callback, obj);
                break;
            case 4:
                OnlineReadingRoomActivity.invokeOnCreateFirst(this.callback, obj);
                break;
            case 5:
                OnlineReadingRoomActivity.invokeOnCreateSecond(this.callback, obj);
                break;
            case 6:
                ReqTimeStampActivity.dispatchSuccess(this.callback, obj);
                break;
            case 7:
                ReqTimeStampActivity.dispatchError(this.callback, obj);
                break;
            case 8:
                SignInActivity.acceptSignInSuccess(this.callback, obj);
                break;
            case 9:
                SignInActivity.acceptSignInError(this.callback, obj);
                break;
            case 10:
                SignInActivity.acceptSafetyAppList(this.callback, obj);
                break;
            case 11:
                SignInActivity.acceptSafetyAppListError(this.callback, obj);
                break;
            case 12:
                SignInActivity.acceptSettingMenu(this.callback, obj);
                break;
            case 13:
                SignInActivity.acceptSettingMenuError(this.callback, obj);
                break;
            case 14:
                SplashActivity.invokeFirstHandler(this.callback, obj);
                break;
            case 15:
                SplashActivity.invokeFirstErrorHandler(this.callback, obj);
                break;
            case 16:
                SplashActivity.invokeSecondHandler(this.callback, obj);
                break;
            case 17:
                SplashActivity.invokeSecondErrorHandler(this.callback, obj);
                break;
            case 18:
                StudyActivity.invokeWarningCallback(this.callback, obj);
                break;
            case 19:
                StudyActivity.invokeWarningErrorCallback(this.callback, obj);
                break;
            case 20:
                StudyActivity.invokeStudyDataFailCallback(this.callback, obj);
                break;
            case 21:
                StudyActivity.invokeStudyDataSuccessCallback(this.callback, obj);
                break;
            case 22:
                StudyActivity.invokeStudyDataCallback(this.callback, obj);
                break;
            case 23:
                StudyActivity.invokeStudyDataErrorCallback(this.callback, obj);
                break;
            case 24:
                StudyActivity.invokeStartCornerCallback(this.callback, obj);
                break;
            // Every code outside 0 to 24 runs the start-corner error callback.
            default:
                StudyActivity.invokeStartCornerErrorCallback(this.callback, obj);
                break;
        }
    }
}
