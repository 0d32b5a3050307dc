/*
 * Handles keys on the rule-confirmation dialog. Releasing back stops the fragment's countdown
 * timer and, if the rule list has items, reports a user abort with result 0 and no rules. The
 * search key is swallowed.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmRuleKeyListener implements DialogInterface.OnKeyListener {
    /**
     * フラグメント
     */
    final ConfirmRuleExecutionDialogFragment fragment;

    ConfirmRuleKeyListener(ConfirmRuleExecutionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Acting only on an uncancelled ACTION_UP means one press reports at most one
                // abort.
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    if (fragment.countDownTimer != null) {
                        fragment.countDownTimer.cancel();
                        // Clearing the field makes a later back press skip the cancel.
                        fragment.countDownTimer = null;
                    }
                    if (fragment.listener != null && fragment.adapter.getItems().size() > 0) {
                        fragment.listener.onConfirmRuleExecutionAbort(true,
                            (short) 0, null);
                    }
                }
                break;
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true consumes search. Back returns false, which leaves it to the
                // dialog's own key handling.
                result = true;
                break;
            default:
        }
        return result;
    }
}
