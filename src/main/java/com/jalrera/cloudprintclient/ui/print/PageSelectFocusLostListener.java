/*
 * Hides the keyboard for the field that lost focus, but only while the fragment's isAll flag is
 * set. Gaining focus does nothing here.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.EditText;

/**
 * ページ選択ダイアログ - フォーカスロスイベントリスナ
 */
class PageSelectFocusLostListener implements View.OnFocusChangeListener {
    /**
     * フラグメント
     */
    final PrintSettingPageSelectDialogFragment fragment;

    PageSelectFocusLostListener(PrintSettingPageSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (fragment.isAll) {
                // The view must be an EditText or this cast throws.
                PrintSettingPageSelectDialogFragment.hideSoftInput(fragment, (EditText)view);
            }
        }
    }
}
