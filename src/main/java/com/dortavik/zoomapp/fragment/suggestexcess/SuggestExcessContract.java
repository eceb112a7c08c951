/*
 * Declares the two sides of a screen and its presenter. The View offers toasts, enabling of
 * actions, progress, and callbacks for DEPS outcomes and dismissal. The UserActionListener takes
 * the two user decisions: confirming and reporting a list of DEPS records, or saving a denial.
 * Both decisions are keyed by one task id and one box barcode.
 */
package com.dortavik.zoomapp.fragment.suggestexcess;

import androidx.annotation.StringRes;

import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;

import java.util.List;

public interface SuggestExcessContract {

    interface View {
        void makeToast(String msg);

        void makeToast(@StringRes int messageResId);

        void enableActions();

        void disableActions();

        void showProgress();

        void hideProgress();

        void onDepsActionFailed();

        void onReportDepsSuccess(final List<? extends DEPSRecordTaskDetailDTO> depsRecords);

        boolean isVisible();

        void onDepsDenialActionSaved();

        void dismissAllowingStateLoss();
    }

    interface UserActionListener {

        /**
         * The same task and box barcode apply to every DEPS record.
         */
        void saveConfirmationAndReportDeps(final long taskId,
                final String boxBarcode,
                final List<? extends DEPSRecordTaskDetailDTO> depsRecords);

        void saveDepsDeniedAction(final long taskId, final String boxBarcode);
    }
}
