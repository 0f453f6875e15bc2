/*
 * Runnable that, when run, marks the given ChildManagementFragment's send as complete by calling
 * setSendComplete(true). Both branches of the selector check make that same call.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

public final class ChildManagementRunnable implements Runnable {
    public final int selector;
    public final ChildManagementFragment target;

    public ChildManagementRunnable(ChildManagementFragment childManagementFragment, int selector) {
        this.selector = selector;
        this.target = childManagementFragment;
    }

    public final void run() {
        int selector = this.selector;
        ChildManagementFragment childManagementFragment = this.target;
        // Only selector 0 runs the first setSafetyApp step; every other value, negatives
        // included, runs the second.
        if (selector != 0) {
            childManagementFragment.setSendComplete(true);
        } else {
            childManagementFragment.setSendComplete(true);
        }
    }
}
