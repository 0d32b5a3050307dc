/*
 * Callbacks a rule-confirmation dialog uses to report completion or abort, with a result code and
 * SDK rules, or a timeout with rule info.
 */
package com.jalrera.cloudprintclient.ui.print;

import jp.co.dalvolor.sdk.a.e;

/**
 * ルール確認画面リスナー
 */
public interface ConfirmRuleExecutionListener {
    public void onConfirmRuleExecutionCompleate(boolean isUserSelect, short result, e[] sdkRules);
    public void onConfirmRuleExecutionAbort(boolean isUserSelect, short result, e[] sdkRules);
    public void onConfirmRuleExecutionTimeOver(RuleInfo ruleInfo);
}
