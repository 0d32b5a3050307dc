/*
 * Records the border check box state on the N-up dialog: checked gives summary "ON" and border
 * mode 1, unchecked gives "OFF" and 0. The print settings and the preview are not touched here.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.widget.CompoundButton;

/**
 * N-up border check box listener
 */
class PrintNupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrintNupSettingDialogFragment dialog;

    PrintNupCheckListener(PrintNupSettingDialogFragment fragment) {
        dialog = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        if (isChecked){
            dialog.nupSummary = "ON";
            dialog.borderMode = 1;
        }else{
            dialog.nupSummary = "OFF";
            dialog.borderMode = 0;
        }
    }
}
