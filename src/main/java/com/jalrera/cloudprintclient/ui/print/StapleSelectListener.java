/*
 * Stores the staple spinner's selected position as the print activity's staple setting. The
 * preview is redrawn only when this differs from the previous staple value.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Staple selection change listener
 */
class StapleSelectListener implements AdapterView.OnItemSelectedListener {
    final PrintActivity.PrintSettingsAdapter owner;

    StapleSelectListener(PrintActivity.PrintSettingsAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner)parent;
        // Taken before the write; selecting position 1 when 1 is already stored leaves the preview
        // as it is.
        int nValue = owner.activity.mPrintInfo.getStaple();
    	owner.activity.mPrintInfo.setStaple(spinner.getSelectedItemPosition());

    	if(nValue != spinner.getSelectedItemPosition()) {
            owner.activity.updatePreview();
    	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
