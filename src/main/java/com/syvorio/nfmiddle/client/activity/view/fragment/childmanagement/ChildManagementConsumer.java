package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

import s6.l_2;

import y5.b_2;

/**
 * Routes accept() to one of twenty static ChildManagementFragment handlers chosen by selector,
 * passing on the stored function and the incoming value unchanged.
 */
public final class ChildManagementConsumer implements b_2 {
    public final int selector;
    public final l_2 target;

    public ChildManagementConsumer(l_2 function, int selector) {
        this.selector = selector;
        this.target = function;
    }

    public final void accept(Object obj) {
        int selector = this.selector;
        l_2 oneArgFunction = this.target;
        switch (selector) {
            // Adjacent pairs from 0 to 9 share one step, for example 0 and 1 both go to
            // initFindPassword$1, so the index alone picks the handler.
            case 0:
                ChildManagementFragment$initFindPassword$1.initFindPassword$lambda2$lambda0(oneArgFunction, obj);
                return;
            case 1:
                ChildManagementFragment$initFindPassword$1.initFindPassword$lambda2$lambda1(oneArgFunction, obj);
                return;
            case 2:
                ChildManagementFragment$initFindPassword$3.initFindPassword$lambda5$lambda3(oneArgFunction, obj);
                return;
            case 3:
                ChildManagementFragment$initFindPassword$3.initFindPassword$lambda5$lambda4(oneArgFunction, obj);
                return;
            case 4:
                ChildManagementFragment$initResetPassword$3.initResetPassword$lambda5$lambda3(oneArgFunction, obj);
                return;
            case 5:
                ChildManagementFragment$initResetPassword$3.initResetPassword$lambda5$lambda4(oneArgFunction, obj);
                return;
            case 6:
                ChildManagementFragment$inputLockNumber$2.inputLockNumber$lambda3$lambda1(oneArgFunction, obj);
                return;
            case 7:
                ChildManagementFragment$inputLockNumber$2.inputLockNumber$lambda3$lambda2(oneArgFunction, obj);
                return;
            case 8:
                ChildManagementFragment$setLockNumber$3.setLockNumber$lambda3$lambda1(oneArgFunction, obj);
                return;
            case 9:
                ChildManagementFragment$setLockNumber$3.setLockNumber$lambda3$lambda2(oneArgFunction, obj);
                return;
            // Selectors 10 and up call handlers declared directly on ChildManagementFragment.
            case 10:
                ChildManagementFragment.initSafetyAppListData$lambda11(oneArgFunction, obj);
                return;
            case 11:
                ChildManagementFragment.initSafetyAppListData$lambda12(oneArgFunction, obj);
                return;
            case 12:
                ChildManagementFragment.initSafetyAppListData$lambda13(oneArgFunction, obj);
                return;
            case 13:
                ChildManagementFragment.initSafetyAppListData$lambda14(oneArgFunction, obj);
                return;
            case 14:
                ChildManagementFragment.initSettingMenu$lambda6(oneArgFunction, obj);
                return;
            case 15:
                ChildManagementFragment.initSettingMenu$lambda8(oneArgFunction, obj);
                return;
            case 16:
                ChildManagementFragment.initSettingMenuData$lambda9(oneArgFunction, obj);
                return;
            case 17:
                ChildManagementFragment.initSettingMenuData$lambda10(oneArgFunction, obj);
                return;
            case 18:
                ChildManagementFragment.initUi$lambda3(oneArgFunction, obj);
                return;
            // Any selector outside 0 to 18, negatives included, runs initUi$lambda4 instead of
            // failing.
            default:
                ChildManagementFragment.initUi$lambda4(oneArgFunction, obj);
                return;
        }
    }
}
