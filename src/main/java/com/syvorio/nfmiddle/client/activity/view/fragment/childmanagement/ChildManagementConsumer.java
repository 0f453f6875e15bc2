/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer so it can be passed where a Consumer
 * is expected. The selector is stored and switched on, but every case, default included, hands the
 * emitted item unchanged to the same target.invoke. Behaviour therefore depends only on the
 * function given to the constructor.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;

public final class ChildManagementConsumer implements Consumer {
    /**
     * Set by the creator to tag which handler this instance stands for; it does not change the
     * call that accept makes.
     */
    public final int selector;
    /**
     * Receives every item passed to accept; its return value is dropped.
     */
    public final Function1 target;

    public ChildManagementConsumer(Function1 function, int selector) {
        this.selector = selector;
        this.target = function;
    }

    public final void accept(Object obj) {
        int selector = this.selector;
        Function1 oneArgFunction = this.target;
        switch (selector) {
            // Adjacent pairs from 0 to 9 share one step, for example 0 and 1 both go to the first
            // step of initFindPassword, so the index alone picks the handler.
            case 0:
                // Example: new ChildManagementConsumer(f, 3).accept(x) runs f.invoke(x) and
                // returns without further work.
                oneArgFunction.invoke(obj);
                return;
            case 1:
                oneArgFunction.invoke(obj);
                return;
            case 2:
                oneArgFunction.invoke(obj);
                return;
            case 3:
                oneArgFunction.invoke(obj);
                return;
            case 4:
                oneArgFunction.invoke(obj);
                return;
            case 5:
                oneArgFunction.invoke(obj);
                return;
            case 6:
                oneArgFunction.invoke(obj);
                return;
            case 7:
                oneArgFunction.invoke(obj);
                return;
            case 8:
                oneArgFunction.invoke(obj);
                return;
            case 9:
                oneArgFunction.invoke(obj);
                return;
            case 10:
                oneArgFunction.invoke(obj);
                return;
            case 11:
                oneArgFunction.invoke(obj);
                return;
            case 12:
                oneArgFunction.invoke(obj);
                return;
            case 13:
                oneArgFunction.invoke(obj);
                return;
            case 14:
                oneArgFunction.invoke(obj);
                return;
            case 15:
                oneArgFunction.invoke(obj);
                return;
            case 16:
                oneArgFunction.invoke(obj);
                return;
            case 17:
                oneArgFunction.invoke(obj);
                return;
            case 18:
                oneArgFunction.invoke(obj);
                return;
            // Any selector outside 0 to 18, negatives included, runs the last step of initUi
            // instead of failing.
            default:
                oneArgFunction.invoke(obj);
                return;
        }
    }
}
