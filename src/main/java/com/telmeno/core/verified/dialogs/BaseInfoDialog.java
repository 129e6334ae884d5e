/*
 * Builds a plain Dialog from a fixed layout. The subclass supplies the body text and the button
 * label each time the dialog is created, and may set a confirm listener.
 */
package com.telmeno.core.verified.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmeno.core.antiaddictionsdk.R;

/**
 * An information dialog with one text and one confirm button; confirm closes it and calls the listener.
 */
public abstract class BaseInfoDialog extends DialogFragment {

    /**
     * Stays null until a subclass sets it, and is read at click time, so it can still be set after
     * the dialog is built.
     */
    private View.OnClickListener onConfirmClickListener;

    protected void setOnConfirmClickListener(View.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.module_anti_addiction_info_dialog);
        ((TextView) dialog.findViewById(R.id.info_content)).setText(getContentText());
        TextView confirm = dialog.findViewById(R.id.info_confirm);
        confirm.setText(getConfirmButtonText());
        // The dialog is dismissed before the listener runs, so it closes even when no listener was
        // set.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
        });
        return dialog;
    }

    protected abstract String getConfirmButtonText();

    protected abstract String getContentText();
}
