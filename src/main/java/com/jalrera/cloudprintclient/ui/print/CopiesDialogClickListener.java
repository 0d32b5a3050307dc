package com.jalrera.cloudprintclient.ui.print;

import android.content.DialogInterface;

/**
 * Click listener for the copies dialog; takes no action.
 *
 */
class CopiesDialogClickListener implements DialogInterface.OnClickListener
{
    final PrintActivity activity;

    CopiesDialogClickListener(PrintActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The handler is empty, so a button press only closes the dialog, as AlertDialog buttons
     * normally do.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
