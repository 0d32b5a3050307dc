/*
 * Stores the print kind spinner's selected position as the print kind in the activity's settings.
 * It refreshes the preview only if the stored kind actually changed.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Print kind selection change listener
 */
class PrintKindSelectListener implements AdapterView.OnItemSelectedListener {
    final PrintActivity.PrintSettingsAdapter owner;

    PrintKindSelectListener(PrintActivity.PrintSettingsAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner)parent;
        // The old kind is kept for the comparison below; for example, with 2 stored and 2
        // selected, 2 is written again but nothing is redrawn.
        int nValue = owner.activity.mPrintInfo.getPrintKind();
    	owner.activity.mPrintInfo.setPrintKind(spinner.getSelectedItemPosition());

    	if(nValue != spinner.getSelectedItemPosition()) {
            owner.activity.updatePreview();
    	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
