/*
 * Routes each value emitted to an RxJava Consumer into a Kotlin function given at construction, so
 * one class can stand in for many subscription callbacks. The index fixed in the constructor
 * selects, on every accept call, either a static helper in a study or reporting view that receives
 * both the handler and the value, or a plain call of the handler.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import com.syvorio.nfmiddle.client.activity.view.menu.LNBEditView;
import com.syvorio.nfmiddle.client.activity.view.study.QuestionReportingView;
import com.syvorio.nfmiddle.client.activity.view.study.StudyQnAView;
import com.syvorio.nfmiddle.client.activity.view.study.StudySeqCornerMenu;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves many callbacks. index picks the target when a value is accepted: 8-13 go to
 * named static helpers, and every other index invokes handler with the value directly.
 */
public final class ActionDispatcher implements io.reactivex.functions.Consumer {
    public final int index;
    public final Function1 handler;

    /**
     * index is not range-checked; any value outside 0-28 reaches the default branch, which behaves
     * like the plain invocation cases.
     */
    public ActionDispatcher(Function1 handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    @Override
    public final void accept(Object o) {
        switch (this.index) {
            case 0: this.handler.invoke(o); break;
            case 1: this.handler.invoke(o); break;
            case 2: this.handler.invoke(o); break;
            case 3: this.handler.invoke(o); break;
            case 4: this.handler.invoke(o); break;
            case 5: this.handler.invoke(o); break;
            case 6: this.handler.invoke(o); break;
            case 7: this.handler.invoke(o); break;
            // Indexes 8-13 pass the handler along rather than calling it, so the named helper
            // decides what runs and whether the handler is called at all.
            case 8: QuestionReportingView.invokeOnPostSuccess(this.handler, o); break;
            case 9: QuestionReportingView.invokeOnPostError(this.handler, o); break;
            case 10: StudyQnAView.invokeQnAHandler(this.handler, o); break;
            case 11: StudyQnAView.invokeQnAHandlerAlt(this.handler, o); break;
            case 12: StudySeqCornerMenu.dispatchFailure(this.handler, o); break;
            case 13: StudySeqCornerMenu.dispatchResult(this.handler, o); break;
            case 14: {
                // From index 14 upward, checkNotNullParameter throws a NullPointerException before
                // invoke when the handler is null; the lower plain cases fail on the invoke call
                // itself instead.
                Intrinsics.checkNotNullParameter(this.handler, "$tmp0");
                this.handler.invoke(o);
                break;
            }
            case 15: {
                Intrinsics.checkNotNullParameter(this.handler, "$tmp0");
                this.handler.invoke(o);
                break;
            }
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27: {
                Intrinsics.checkNotNullParameter(this.handler, "$tmp0");
                this.handler.invoke(o);
                break;
            }
            case 28: {
                Intrinsics.checkNotNullParameter(this.handler, "$tmp0");
                this.handler.invoke(o);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.handler, "$tmp0");
                this.handler.invoke(o);
                break;
            }
        }
    }
}
