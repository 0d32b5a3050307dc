/*
 * Builds a one-button alert whose title and message come from the fragment's arguments bundle, so
 * onCreateDialog can rebuild the same dialog from those arguments whenever it runs again. The
 * factories fill the bundle and onCreateDialog reads it back. A message id of 0 means the message
 * is taken as text instead of a string resource.
 */
package com.jalrera.cloudprintclient.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalrera.cloudprintclient.ui.R;

/**
 * Alert dialog with a title, a message and an OK button that closes it.
 */
public class CmnAlertDialogFragment extends DialogFragment
{
    private static final String ARG_TITLE_ID = "titleId";
    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_MESSAGE = "message";

    public static CmnAlertDialogFragment newInstance(int titleId, int messageId)
    {
        CmnAlertDialogFragment fragment = new CmnAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_ID, titleId);
        args.putInt(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same dialog with a message text instead of a string resource.
     */
    public static CmnAlertDialogFragment newInstance(int titleId, String message)
    {
        // Passing 0 as the message id is what makes onCreateDialog fall back to the text stored on
        // the next line.
        CmnAlertDialogFragment fragment = newInstance(titleId, 0);
        fragment.getArguments().putString(ARG_MESSAGE, message);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getInt(ARG_TITLE_ID));
        int messageId = args.getInt(ARG_MESSAGE_ID);
        if (messageId != 0)
        {
            builder.setMessage(messageId);
        }
        else
        {
            builder.setMessage(args.getString(ARG_MESSAGE));
        }
        // A null listener is enough here because AlertDialog dismisses itself after a button
        // click.
        builder.setPositiveButton(R.string.dialog_ok, null);
        return builder.create();
    }
}
