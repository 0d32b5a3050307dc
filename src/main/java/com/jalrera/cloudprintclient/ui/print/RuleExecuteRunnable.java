/*
 * Runs once each time mHideRuleDialog is raised. It clears the flag and sends an empty message to
 * mHandler_ScreenOFF. If the service exists and isAsyncSendTask is true, it builds one e entry per
 * page from the rule info's settings and hands them to setRuleExecuteRes with true.
 */
package com.jalrera.cloudprintclient.ui.print;

import jp.co.dalvolor.sdk.a.e;
import jp.co.dalvolor.sdk.a.d;

class RuleExecuteRunnable implements Runnable
{
    final PrintActivity activity;


    RuleExecuteRunnable(PrintActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        if (activity.mHideRuleDialog)
        {
            // The flag is cleared first, so a repeated run does nothing until the flag is raised
            // again.
            activity.mHideRuleDialog = false;
            activity.mHandler_ScreenOFF.sendEmptyMessage(0);
            if (activity.mService != null && activity.mService.isAsyncSendTask()) 
            {
                short pageCount = activity.mRuleInfo.getPages();
                d[] setting = activity.mRuleInfo.getSettings();
                e[] rule = new e[pageCount];
                // The settings array must hold at least pageCount entries.
                for (int i = 0; i < pageCount; i++)
                {
                    // A page with a null setting leaves a null slot, so the array still has
                    // exactly pageCount entries.
                    if (setting[i] != null)
                    {
                        rule[i] = new e(setting[i].a(), setting[i].b(), (byte) 1);
                    }
                }
                activity.mService.setRuleExecuteRes(activity, true, pageCount, rule);
            }
        }

 
    }
}
