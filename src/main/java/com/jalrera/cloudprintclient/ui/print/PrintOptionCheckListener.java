/*
 * Maps the punch check box to the punch setting, 1 when checked and 0 when not. The preview is
 * redrawn only when the stored punch value changes.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.widget.CompoundButton;

/**
 * Punch option change listener
 */
class PrintOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrintActivity.PrintSettingsAdapter owner;

    PrintOptionCheckListener(PrintActivity.PrintSettingsAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int oldValue = owner.activity.mPrintInfo.getPunch();
    	if(isChecked) {
    		owner.activity.mPrintInfo.setPunch(1);
    	} else {
    		owner.activity.mPrintInfo.setPunch(0);
    	}
    	// Compares against the value read before writing, so re-checking a box that is already set
    	// does not redraw.
    	if(oldValue != owner.activity.mPrintInfo.getPunch()) {
            owner.activity.updatePreview();
    	}
    }

}
