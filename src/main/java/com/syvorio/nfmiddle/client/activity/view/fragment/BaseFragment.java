/*
 * Base for the app's fragments: it inflates a layout chosen by id, sends the system back button to
 * a subclass hook, and calls init once the view exists. onAttach stores the context and registers
 * a back callback tied to this fragment; onDetach removes it, so attach has to happen before
 * detach. Subclasses supply init, onBackPressed and onBackStackChanged.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment {
    private int layoutId;
    private OnBackPressedCallback mCallbackBackPressed;
    protected Context mContext;

    public BaseFragment() {
        // -1 means no layout yet; a real id has to be set with setLayoutId before onCreateView
        // inflates it.
        this.layoutId = -1;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public BaseFragment(int layoutId)
    {
        this.layoutId = layoutId;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Returns the context saved by onAttach; called before attach, it throws rather than returning
     * null.
     */
    public final Context getMContext() {
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public abstract void init();

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        setMContext(context);
        // Enabled from the start, so each back press while this fragment is attached goes to its
        // onBackPressed instead of the activity's default handling.
        this.mCallbackBackPressed = new OnBackPressedCallback(true) {

            @Override // androidx.activity.OnBackPressedCallback
            public void handleOnBackPressed()
            {
                onBackPressed();
            }
        };
        FragmentActivity requireActivity = requireActivity();
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity.getOnBackPressedDispatcher();
        OnBackPressedCallback callback = this.mCallbackBackPressed;
        if (callback != null) {
            // Registering with this fragment as lifecycle owner lets the dispatcher pause the
            // callback while the fragment is not started.
            onBackPressedDispatcher.addCallback(this, callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCallbackBackPressed");
            throw null;
        }
    }

    public abstract void onBackPressed();

    public abstract void onBackStackChanged();

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(this.layoutId, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach()
    {
        super.onDetach();
        OnBackPressedCallback callback = this.mCallbackBackPressed;
        if (callback != null) {
            // Removing the callback stops back presses reaching this fragment once it leaves its
            // activity; a detach with no prior attach throws instead.
            callback.remove();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCallbackBackPressed");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        init();
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }
}
