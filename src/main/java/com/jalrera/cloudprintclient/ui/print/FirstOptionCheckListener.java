/*
 * Maps the first settings check box onto the sort value of the activity's shared print info, 1
 * when checked and 0 when unchecked. It redraws the preview only when that value actually changes.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.widget.CompoundButton;

/**
 * Listener on the first option check box of the print settings.
 * 
 */
class FirstOptionCheckListener implements CompoundButton.OnCheckedChangeListener 
{
    final PrintActivity.PrintSettingsAdapter controller;


    FirstOptionCheckListener(PrintActivity.PrintSettingsAdapter controller) 
    {
        this.controller = controller;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
        // The old value is saved first. Example: sort already 1 and the box checked again gives 1
        // == 1, so updatePreview is skipped.
        int tmp = controller.activity.mPrintInfo.getSort();
        if (isChecked) 
        {
            controller.activity.mPrintInfo.setSort(1);
        } 
        else 
        {
            controller.activity.mPrintInfo.setSort(0);
        }
        if (tmp != controller.activity.mPrintInfo.getSort())
        {
            controller.activity.updatePreview();
        }
    }
}
