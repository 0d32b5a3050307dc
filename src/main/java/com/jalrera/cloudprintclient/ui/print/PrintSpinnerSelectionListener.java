/*
 * Copies the spinner's selected index straight into the color value of the activity's shared print
 * info. It refreshes the preview only when that index differs from the color stored before.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Listener which is called when a selection is chosen using the spinner.
 * 
 */
class PrintSpinnerSelectionListener implements
        android.widget.AdapterView.OnItemSelectedListener 
{
    final PrintActivity.PrintSettingsAdapter controller;


    PrintSpinnerSelectionListener(PrintActivity.PrintSettingsAdapter controller) 
    {
        this.controller = controller;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
        // This listener must be attached only to a Spinner; any other AdapterView makes this cast
        // throw ClassCastException.
        Spinner spinner = (Spinner) parent;
        int tmp = controller.activity.mPrintInfo.getColor();
        controller.activity.mPrintInfo.setColor(spinner
                    .getSelectedItemPosition());
        // Example: stored color 0 and selection 2 make tmp 0, which differs from 2, so the preview
        // updates. Choosing 2 again gives 2 == 2 and no update.
        if (tmp != spinner.getSelectedItemPosition())
        {
            controller.activity.updatePreview();
        }
    }


    /**
     * When the selection is cleared, the last color stays in the print info.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {

    }
}
