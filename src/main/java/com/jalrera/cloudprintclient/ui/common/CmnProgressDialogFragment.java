/*
 * Shows an indeterminate progress dialog whose title, message, cancel listener and cancelability
 * live in fields of the fragment rather than in its arguments. setup or setTitleAndMessage fills
 * them. If called before the dialog exists, the values are picked up by onCreateDialog; if called
 * after, they also update the dialog on screen. A cancel reaches the listener through onCancel.
 */
package com.jalrera.cloudprintclient.ui.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress dialog with a title and a message; not cancelable unless setup says so.
 */
public class CmnProgressDialogFragment extends DialogFragment
{
    /**
     * Told when the user cancels the dialog.
     */
    public interface OnProgressCancelListener
    {
        void onProgressCancel(DialogInterface dialog);
    }

    private String title = null;
    private String message = null;
    private OnProgressCancelListener listener = null;

    public static CmnProgressDialogFragment newInstance()
    {
        CmnProgressDialogFragment fragment = new CmnProgressDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    public void setup(String title, String message, OnProgressCancelListener listener, boolean cancelable)
    {
        setTitleAndMessage(title, message);
        this.listener = listener;
        setCancelable(cancelable);
    }

    public void setTitleAndMessage(String title, String message)
    {
        this.title = title;
        this.message = message;
        // The cast holds because onCreateDialog only ever builds a ProgressDialog; getDialog is
        // null until the dialog has been created.
        ProgressDialog dialog = (ProgressDialog)getDialog();
        if (dialog != null)
        {
            dialog.setTitle(title);
            dialog.setMessage(message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Touches outside the dialog never cancel it, even when setup made the dialog cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (listener != null)
        {
            listener.onProgressCancel(dialog);
        }
    }
}
