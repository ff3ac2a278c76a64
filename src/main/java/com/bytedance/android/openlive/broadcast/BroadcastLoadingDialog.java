/*
 * Shows a small transparent loading dialog over an Activity and dismisses it, keeping the dialog
 * in one static field shared by show(), dismiss() and the cancel-button listener. show() builds
 * the dialog from a layout looked up by name through DynamicR and wires its cancel view to
 * CancelClickListener. dismiss() and the listener both act on whatever dialog the field holds at
 * that moment. Each method first lets the Robust patch proxy take over the call.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Holds one dialog in a static field, created on the first show() and reused after that while
 * show() is given the same Activity; another Activity gets a new dialog bound to it.
 */
public class BroadcastLoadingDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    static Dialog loadingDialog = null;

    public static void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "58e4d794a023665960c4e0356046733e") != null) {
            return;
        }
        // A null Activity returns without touching the stored dialog.
        if (activity == null) { return; }

        if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
            // Converts the 92 by 80 dp size into pixels; for example, density 2.5 gives 230 by 200
            // pixels.
            float density = activity.getResources().getDisplayMetrics().density;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            View view = activity.getLayoutInflater().inflate(DynamicR.getResId("broadcast_init_progress_dialog", "layout"), null);
            view.findViewById(DynamicR.getResId("live_progress_cancel", "id")).setOnClickListener(new CancelClickListener());
            builder.setView(view);
            loadingDialog = builder.create();
            loadingDialog.setOwnerActivity(activity);
            // show() and the resize only run when the window exists; if getWindow() returns null,
            // the new dialog is stored but not shown.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.getWindow().setDimAmount(0);
                loadingDialog.show();
                loadingDialog.getWindow().setLayout(Math.round(92 * density), Math.round(80 * density));
            }
        } else {
            // When the same dialog is reused, show() is only called again if the dialog is hidden,
            // so repeated calls do not stack.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed, and false when none exists or it is
     * already hidden.
     */
    public static boolean dismiss(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "9131874b9dc174836d9bc2a1045305a7");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Dismisses the loading dialog when the cancel button is clicked.
     */
    static class CancelClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        CancelClickListener() {}

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                    "41744bbe50ff612236e84dcc181f52f5") != null) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

}
