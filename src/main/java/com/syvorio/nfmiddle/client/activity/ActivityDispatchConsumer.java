/*
 * Adapts a Kotlin one-argument callback to an RxJava Consumer that routes each emitted item by a
 * code fixed at construction. Codes 0 and 1 go to BaseAppRunningActivity helpers, codes 2 to 11
 * invoke the callback directly, and codes 12 to 28 and all other values go to static MainActivity
 * methods. Each helper receives both the callback and the item. One class therefore serves many
 * subscriptions, each distinguished only by its code.
 */
package com.syvorio.nfmiddle.client.activity;

public final class ActivityDispatchConsumer implements io.reactivex.functions.Consumer {

    /**
     * Codes 0 to 28 each have a case, and any other value uses the final MainActivity branch.
     */
    public final int action;

    /**
     * Given to the chosen helper together with the item, or called directly for codes 2 to 11.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public ActivityDispatchConsumer(kotlin.jvm.functions.Function1 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The switch treats codes 2 to 11 alike, so choosing among them changes nothing in this
        // class.
        switch (this.action) {
            case 0:
                BaseAppRunningActivity.invokeSuccessHandler(this.callback, obj);
                break;
            case 1:
                BaseAppRunningActivity.invokeErrorHandler(this.callback, obj);
                break;
            case 2:
                // The item is passed unchanged, and the Function1's return value is dropped.
                this.callback.invoke(obj);
                break;
            case 3:
                this.callback.invoke(obj);
                break;
            case 4:
                this.callback.invoke(obj);
                break;
            case 5:
                this.callback.invoke(obj);
                break;
            case 6:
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
                // From here on, the callback travels with the item into MainActivity, and that
                // method decides whether and how to call it.
                MainActivity.invokeTestPhbtHandler(this.callback, obj);
                break;
            case 13:
                MainActivity.invokeTestPhbtErrorHandler(this.callback, obj);
                break;
            case 14:
                MainActivity.invokeNavigationMapHandler(this.callback, obj);
                break;
            case 15:
                MainActivity.invokeNavigationMapErrorHandler(this.callback, obj);
                break;
            case 16:
                MainActivity.invokeFcmTokenErrorHandler(this.callback, obj);
                break;
            case 17:
                MainActivity.invokeFcmTokenHandler(this.callback, obj);
                break;
            case 18:
                MainActivity.invokeChildCareLockErrorHandler(this.callback, obj);
                break;
            case 19:
                MainActivity.invokeChildCareLockHandler(this.callback, obj);
                break;
            case 20:
                MainActivity.invokeReadAllHandler(this.callback, obj);
                break;
            case 21:
                MainActivity.invokeReadAllErrorHandler(this.callback, obj);
                break;
            case 22:
                MainActivity.invokeTopGnbSetHandler(this.callback, obj);
                break;
            case 23:
                MainActivity.invokeTopGnbMenuHandler(this.callback, obj);
                break;
            case 24:
                MainActivity.invokeTopGnbCompleteHandler(this.callback, obj);
                break;
            case 25:
                MainActivity.invokeTopGnbErrorHandler(this.callback, obj);
                break;
            case 26:
                MainActivity.invokeCenterMenuHandler(this.callback, obj);
                break;
            case 27:
                MainActivity.invokeCenterMenuErrorHandler(this.callback, obj);
                break;
            case 28:
                MainActivity.invokeLnbMenuHandler(this.callback, obj);
                break;
            // Any code not listed above, such as 29 or -1, reaches invokeLnbMenuErrorHandler.
            default:
                MainActivity.invokeLnbMenuErrorHandler(this.callback, obj);
                break;
        }
    }
}
