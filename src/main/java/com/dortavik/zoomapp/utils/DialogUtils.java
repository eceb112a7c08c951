/*
 * Static helpers that each build an AlertDialog around an inflated layout, fill its text views and
 * wire its buttons, most of them running an optional Runnable on click and then dismissing. No
 * state is kept between calls: each dialog is created, shown and left to its own listeners, so
 * callers react only through the Runnables they pass. Clicks run callbacks directly, except in
 * showCancellableDialogBoxWithMessage, which posts its Runnable to a Handler so it runs after the
 * dismissal.
 */
package com.dortavik.zoomapp.utils;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.adapter.ArrayAdapterWithTwoTextViews;
import com.dortavik.zoomapp.customviews.TabularRecyclerViewLayout;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtils {

    /**
     * Action button 1 is labelled cancel and button 2 OK. cancellable controls both back-press and
     * outside-touch dismissal, and closing the dialog either of those ways runs neither Runnable.
     * Listeners are attached after show, which works because no click can arrive before this
     * method returns.
     */
    public static void showConfirmationDialogWithMessage(final Context context, Runnable confirmAction, Runnable cancelAction, String title, String message, boolean cancellable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_with_message_and_two_action_buttons, null);
        builder.setView(view);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogMessage = view.findViewById(R.id.dialog_message);
        TextView dialogAction1 = view.findViewById(R.id.btn_action1);
        TextView dialogAction2 = view.findViewById(R.id.btn_action2);

        dialogAction1.setText(R.string.btn_cancel);
        dialogAction2.setText(R.string.ok);
        dialogMessage.setText(message);
        dialogTitle.setText(title);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.setCancelable(cancellable);
        dialog.show();

        // The Runnable runs before dismiss, so it sees the dialog still on screen, and if it
        // throws, dismiss is never reached.
        dialogAction2.setOnClickListener(v -> {
                    if (confirmAction != null)
                        confirmAction.run();
                    dialog.dismiss();
                }
        );

        dialogAction1.setOnClickListener(v -> {
                    if (cancelAction != null)
                        cancelAction.run();
                    dialog.dismiss();
                }
        );
    }

    /**
     * A null actionText keeps the button text from the layout, and a null title leaves the
     * dialog's own title area unset.
     */
    public static void showCancellableDialogBoxWithMessage(final Context context, CharSequence message,
                                                               final Runnable runnable, boolean cancellable, String actionText, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.alert_message_dialog, null);
        builder.setView(view);
        TextView tvMessage = view.findViewById(R.id.dialog_message);
        TextView tvAction = view.findViewById(R.id.dialog_action);
        if(actionText!=null)
            tvAction.setText(actionText);
        tvMessage.setText(message);

        AlertDialog dialog = builder.create();
        if (title != null)
            dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.setCancelable(cancellable);
        dialog.show();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a Looper thread such as the main thread. Posting delays the Runnable until after this
        // click callback returns, by which time dismiss has already run.
        final Handler handler = new Handler();
        tvAction.setOnClickListener(v -> {
            if (runnable != null)
                handler.post(runnable);
            dialog.dismiss();
        });
    }

    /**
     * Neither back-press nor an outside touch closes it, so only cancel, which runs nothing, or OK
     * ends it. The counts go through String.valueOf(Object), so a null Long shows as the text null
     * and 12 shows as 12.
     */
    public static void showTaskSummaryDialog(Context context, Long oaCount, Long paCount, Runnable onOK) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_summary, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvOaCount = view.findViewById(R.id.item_count_oa);
        TextView tvPaCount = view.findViewById(R.id.item_count_pa);
        tvOaCount.setText(String.valueOf(oaCount));
        tvPaCount.setText(String.valueOf(paCount));
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> dialog.dismiss());
        view.findViewById(R.id.ok).setOnClickListener(view12 -> {
            if (onOK != null) onOK.run();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Cancellation is disabled, so the dialog stays until one of its two buttons runs its optional
     * Runnable and dismisses.
     */
    public static void showRepeatQcDialog(Context context, Runnable onClick, Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repeat_qc_dialog, null);
        builder.setView(view);

        TextView repeatQcBtn = view.findViewById(R.id.repeat_qc_button);
        TextView cancelBtn = view.findViewById(R.id.cancel_button);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        repeatQcBtn.setOnClickListener(view1 -> {
            if (onClick != null)
                onClick.run();
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(view1 -> {
            if (onCancel != null)
                onCancel.run();
            dialog.dismiss();
        });
    }

    /**
     * Its single button only dismisses. Cancelable is left at the builder default, so back-press
     * also closes it.
     */
    public static void openCnNotQualifiedToScanDialog(Context context, String dialogTitle, String dialogDesc, String buttonText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.cn_not_qualified_to_scan, null);
        builder.setView(layout);

        TextView tvDialogTitle = layout.findViewById(R.id.dialog_title);
        TextView tvDialogDesc = layout.findViewById(R.id.dialog_desc);
        Button btnAction = layout.findViewById(R.id.dialog_action);
        tvDialogTitle.setText(dialogTitle);
        tvDialogDesc.setText(dialogDesc);
        btnAction.setText(buttonText);
        AlertDialog dialog = builder.create();
        btnAction.setOnClickListener(v -> {
                    dialog.dismiss();
                }

        );
        // Set before show so the window opens with the soft keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * isCancellable only hides the cancel button. Cancelable and outside-touch are both set true,
     * so back-press or a tap outside still closes the dialog without running submitRunnable.
     * dataMap and tableConfigDTO must be non-null, since both are dereferenced unchecked.
     */
    public static void showDialogForSummaryOrAlert(Context context, HashMap<String, List<AuditViewDTO>> dataMap, Runnable submitRunnable,
                                                    TableConfigDTO tableConfigDTO,
                                                   boolean isCancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audit_summary, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        TextView auditDialogTitleTV = view.findViewById(R.id.dialog_title);
        LinearLayout depsViewLL = view.findViewById(R.id.ll_deps_view);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnSubmit = view.findViewById(R.id.btn_submit);

        auditDialogTitleTV.setText(tableConfigDTO.getTableTitle());
        if (dataMap.keySet().size() > 0) {
            // One table is added per map entry, in HashMap iteration order, which is unspecified.
            // The first column header comes from the first row's entity type display name. If the
            // entry's list is empty or that first row has no entity type, the config's first
            // column header is used instead, while the other two headers always come from the
            // config.
            for (Map.Entry<String, List<AuditViewDTO>> dataEntry : dataMap.entrySet()) {
                TabularRecyclerViewLayout tabularRecyclerViewLayout = new TabularRecyclerViewLayout(context);
                tabularRecyclerViewLayout.setHeader(Utility.removeUnderScore(dataEntry.getKey()));
                tabularRecyclerViewLayout.initialiseList(dataEntry.getValue());
                tabularRecyclerViewLayout.setColumnHeaders(
                        (CollectionUtils.isEmpty(dataEntry.getValue()) || dataEntry.getValue().get(0).getEntityType() == null) ? tableConfigDTO.getFirstColumnHeader() : dataEntry.getValue().get(0).getEntityType().getDisplayName(),
                        tableConfigDTO.getSecondColumnHeader(),
                        tableConfigDTO.getThirdColumnHeader()
                );
                depsViewLL.addView(tabularRecyclerViewLayout);
            }
        }

        btnCancel.setOnClickListener(view1 -> dialog.dismiss());
        btnCancel.setVisibility(isCancellable ? View.VISIBLE : View.GONE);
        btnSubmit.setText(tableConfigDTO.getSubmitButtonText());
        btnSubmit.setOnClickListener(v -> {
            if (submitRunnable != null)
                submitRunnable.run();
            dialog.dismiss();
        });
        dialog.show();
        // Size is forced to fill the screen after show, copying the current window attributes so
        // only width and height change.
        if (dialog.getWindow() != null)  {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Only the OK button closes it, since back-press and outside touch are disabled. The map's
     * entries are listed through ArrayAdapterWithTwoTextViews, and the header view is hidden.
     */
    public static void openDialogForBarcodeNotSynced(Context context, HashMap<String, String> data, Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_with_recycler_view_with_two_text_views, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        TextView header = view.findViewById(R.id.dialog_header);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView confirmBtn = view.findViewById(R.id.dialog_confirm_action);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_recyclerView);
        confirmBtn.setText(context.getString(R.string.ok));
        title.setText(context.getString(R.string.dialog_header_barcodes_not_synced));
        header.setVisibility(View.GONE);

        ArrayAdapterWithTwoTextViews mAdapter = new ArrayAdapterWithTwoTextViews(data, context);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);


        // runnable is called without a null check, so passing null throws on click and the dialog
        // is not dismissed.
        confirmBtn.setOnClickListener(view1 -> {
            runnable.run();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Callback type carrying a task id and a parent task id, both boxed so either may be null.
     */
    public interface LoadingUnloadingDialogUtilsListener {
        public void goToUILActivity(Long taskId, Long parentTaskId);
    }

}
