/*
 * Click listener for the success dialog; whichever button is pressed, it only dismisses the
 * dialog.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.content.DialogInterface;

/**
 * OK of the connection check's success dialog: closes the dialog.
 */
class AuthSuccessDialogListener implements DialogInterface.OnClickListener
{
    final ServerSettingInfoActivity activity;

    AuthSuccessDialogListener(ServerSettingInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
