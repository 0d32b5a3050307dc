/*
 * Shows the soft keyboard for the fragment's start-page edit field through the activity's
 * InputMethodManager, passing flag 0.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * ページ選択ダイアログ - ソフトキーボード表示
 */
class ShowSoftInputRunnable implements Runnable {
    /**
     * フラグメント
     */
    final PrintSettingPageSelectDialogFragment fragment;

    ShowSoftInputRunnable(PrintSettingPageSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // If the fragment is no longer attached when this runs, getActivity returns null and the
        // keyboard request is skipped.
        if (activity != null) {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(fragment.startPageEdit, 0);
        }
    }
}
