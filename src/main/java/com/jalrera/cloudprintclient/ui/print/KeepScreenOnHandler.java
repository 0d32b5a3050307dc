/*
 * Handler that keeps the screen on while the print screen is open: any message adds the
 * keep-screen-on flag to the activity's window.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import jp.co.dalvolor.sdk.client.SdkLog;

class KeepScreenOnHandler extends Handler
{
    final PrintActivity activity;


    KeepScreenOnHandler(PrintActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            // Keep Screen ON.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception e)
        {
            // Any exception is logged under the activity's CLASS_NAME tag and then swallowed, so a
            // failing window call cannot escape handleMessage on the handler's thread.
            SdkLog.log(activity.CLASS_NAME, e.getClass().getName() + " : " + e.getMessage());
        }
    }
}
