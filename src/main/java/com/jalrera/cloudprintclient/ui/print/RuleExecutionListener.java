/*
 * Callbacks for one rule step, for job completion with its result and failed items, and for
 * cancellation.
 */
package com.jalrera.cloudprintclient.ui.print;

import java.util.ArrayList;

public interface RuleExecutionListener {
    public void onRuleExecute(RuleInfo ruleInfo);
    public void onCompleate(int jobType, int result, String jobUrl, ArrayList<String> alFailed, int mfpStatic);
    public void onRuleExecuteCancel();
}
