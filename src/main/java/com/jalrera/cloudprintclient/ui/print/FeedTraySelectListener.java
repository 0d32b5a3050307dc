/*
 * Copies the feed tray spinner's selected position into the print activity's settings. It redraws
 * the preview only when that position differs from the tray already stored.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Feed tray selection change listener
 */
class FeedTraySelectListener implements AdapterView.OnItemSelectedListener {
    final PrintActivity.PrintSettingsAdapter owner;

    FeedTraySelectListener(PrintActivity.PrintSettingsAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner)parent;
        // Read before the write so that a repeat of the stored value, such as the one a spinner
        // reports when first laid out, skips the preview redraw.
        int nValue = owner.activity.mPrintInfo.getTray();
    	owner.activity.mPrintInfo.setTray(spinner.getSelectedItemPosition());

    	if(nValue != spinner.getSelectedItemPosition()) {
            owner.activity.updatePreview();
    	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
