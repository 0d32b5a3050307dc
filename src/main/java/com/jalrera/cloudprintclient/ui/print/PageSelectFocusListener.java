/*
 * When the page field gains focus, forces the dialog's soft input to stay visible and asks the
 * fragment to show the keyboard after a delay. When the field loses focus while isAll is set, it
 * hides the keyboard for that field.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * ページ選択ダイアログ - イベントリスナ
 */
class PageSelectFocusListener implements View.OnFocusChangeListener {
    /**
     * フラグメントw
     */
    final PrintSettingPageSelectDialogFragment fragment;

    PageSelectFocusListener(PrintSettingPageSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.dialog != null) {
                Window window = fragment.dialog.getWindow();
                if (window != null) {
                    // The dialog or its window may not exist yet, so both are null-checked before
                    // the mode is set.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
            fragment.showKeyboardDelayed();
        } else {
            if (fragment.isAll) {
                // The cast means this listener must only be attached to EditText views.
                PrintSettingPageSelectDialogFragment.hideSoftInput(fragment, (EditText)view);
            }
        }
    }
}
