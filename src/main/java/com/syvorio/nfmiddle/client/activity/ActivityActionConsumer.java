/*
 * Adapts a Kotlin one-argument callback to an RxJava Consumer whose route is fixed by an integer
 * code given at construction. Each accept call either hands the callback and the emitted item to a
 * static helper on MenuActivity, OnlineReadingRoomActivity or StudyActivity, or invokes the
 * callback directly with the item. The route depends only on the code, so whoever subscribes must
 * build the instance with the code that matches the helper it needs.
 */
package com.syvorio.nfmiddle.client.activity;

public final class ActivityActionConsumer implements io.reactivex.functions.Consumer {

    /**
     * Route code read on every accept call; codes 0 to 24 each have a case, and every other value
     * uses the last StudyActivity helper.
     */
    public final int action;

    /**
     * Passed to the chosen helper along with the item, or invoked directly with the raw item.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public ActivityActionConsumer(kotlin.jvm.functions.Function1 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Codes 0 to 5 and 18 to 24 go through activity helpers, and codes 6 to 17 all make the
        // same direct call, so those twelve codes behave identically here.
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
                // The item is passed unchanged, and whatever the Function1 returns is discarded.
                this.callback.invoke(obj);
                break;
            case 7:
                this.callback.invoke(obj);
                break;
            case 8:
                this.callback.invoke(obj);
                break;
            case 9:
                this.callback.invoke(obj);
                break;
            case 10:
                this.callback.invoke(obj);
                break;
            case 11:
                this.callback.invoke(obj);
                break;
            case 12:
                this.callback.invoke(obj);
                break;
            case 13:
                this.callback.invoke(obj);
                break;
            case 14:
                this.callback.invoke(obj);
                break;
            case 15:
                this.callback.invoke(obj);
                break;
            case 16:
                this.callback.invoke(obj);
                break;
            case 17:
                this.callback.invoke(obj);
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
            // Every unlisted code, including negatives and anything above 24, lands here; for
            // example, code 30 runs invokeStartCornerErrorCallback.
            default:
                StudyActivity.invokeStartCornerErrorCallback(this.callback, obj);
                break;
        }
    }
}
