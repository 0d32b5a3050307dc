/*
 * Click listener for an info dialog on the print screen; its handler leaves the activity and all
 * print settings unchanged.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.content.DialogInterface;

/**
 * Dialog click listener that takes no action.
 * 
 */
class InfoDialogClickListener implements DialogInterface.OnClickListener 
{
    final PrintActivity activity;


    InfoDialogClickListener(PrintActivity activity) 
    {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
    }
}
