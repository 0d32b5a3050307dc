/*
 * Copies a rule row's checkbox state into the RuleItem at the position captured when the listener
 * was built, then refreshes the adapter so the list shows the change.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.widget.CompoundButton;

class RuleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmRuleExecutionDialogFragment.RuleListAdapter adapter;
    final int position;

    RuleCheckedChangeListener(ConfirmRuleExecutionDialogFragment.RuleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((RuleItem)adapter.items.get(position)).setSelected(isChecked);
        adapter.refresh();
    }
}
