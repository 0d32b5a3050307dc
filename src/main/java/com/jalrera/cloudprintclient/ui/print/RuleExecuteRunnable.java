package com.jalrera.cloudprintclient.ui.print;

import jp.co.dalvolor.sdk.core.RuleResult;
import jp.co.dalvolor.sdk.core.RuleSetting;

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
        // The flag is cleared first, so each setting of the flag is answered at most once.
        if (activity.mHideRuleDialog)
        {
            activity.mHideRuleDialog = false;
            activity.mHandler_ScreenOFF.sendEmptyMessage(0);
            if (activity.mService != null && activity.mService.isAsyncSendTask()) 
            {
                // Builds one result per page, and pages without a setting keep a null entry.
                // Settings must hold at least pageCount entries.
                short pageCount = activity.mRuleInfo.getPages();
                RuleSetting[] setting = activity.mRuleInfo.getSettings();
                RuleResult[] rule = new RuleResult[pageCount];
                for (int i = 0; i < pageCount; i++)
                {
                    if (setting[i] != null)
                    {
                        rule[i] = new RuleResult();
                        // Each page with a setting gets code 1 plus its own rule type and id.
                        rule[i].setResultCode((byte) 1);
                        rule[i].setRuleType(setting[i].getRuleType());
                        rule[i].setRuleId(setting[i].getRuleId());
                    }
                }
                activity.mService.setRuleExecuteRes(activity, true, pageCount, rule);
            }
        }

 
    }
}
