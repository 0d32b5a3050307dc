/*
 * When a view gains focus while the copies dialog exists, this sets that dialog's window so the
 * soft keyboard is always visible. Losing focus, or a dialog that is not yet built or has no
 * window, changes nothing.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Focus event listener (shows the input method when focused)
 */
class CopiesFocusListener implements View.OnFocusChangeListener {
    final PrintCopiesSelectDialogFragment dialog;

    CopiesFocusListener(PrintCopiesSelectDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    	if((hasFocus) && (dialog.copiesDialog != null)) {
            Window window = dialog.copiesDialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
    	}
    }

}
