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
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
    {
        Spinner spinner = (Spinner) arg0;
        // The previous value is read first, so the preview redraws only on a real change. A
        // repeated report of the same position, such as Spinner's initial selection, causes no
        // redraw.
        int tmp = controller.activity.mPrintInfo.getBindingEdge();
        controller.activity.mPrintInfo.setBindingEdge(spinner
                    .getSelectedItemPosition());
        if (tmp != spinner.getSelectedItemPosition())
        {
            controller.activity.updatePreview();
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) 
    {

    }
}
