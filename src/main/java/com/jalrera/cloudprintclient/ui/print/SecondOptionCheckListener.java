package com.jalrera.cloudprintclient.ui.print;

import android.widget.CompoundButton;

/**
 * Listener on the second option check box of the print settings.
 * 
 */
class SecondOptionCheckListener implements CompoundButton.OnCheckedChangeListener 
{
    final PrintActivity.PrintSettingsAdapter controller;


    SecondOptionCheckListener(PrintActivity.PrintSettingsAdapter controller) 
    {
        this.controller = controller;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
        // Checked maps to 1 and unchecked to 0. The preview redraws only when the stored value
        // changes, so setting the same state again causes no redraw.
        int tmp = controller.activity.mPrintInfo.getShift();
        if (isChecked) 
        {
            controller.activity.mPrintInfo.setShift(1);
        } 
        else 
        {
            controller.activity.mPrintInfo.setShift(0);
        }
        if (tmp != controller.activity.mPrintInfo.getShift())
        {
            controller.activity.updatePreview();
        }
    }
}
