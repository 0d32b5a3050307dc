package com.jalrera.cloudprintclient.ui.print;

import jp.co.dalvolor.sdk.a.d;
import jp.co.dalvolor.sdk.a.e;

/**
 * ルール -> ルールアイテム
 */
public class RuleItem {
    /**
     * タイトル
     */
    private String title;

    /**
     * 選択状態
     */
    private boolean selected;

    /**
     * デフォルトチェック状態
     */
    private boolean defaultOn;

    /**
     * ブリッジオブジェクト
     */
    private d sdkRule = null;

    /**
     * コンストラクタ
     * @param sdkRule ブリッジオブジェクト
     */
    public RuleItem(d sdkRule) {
        // With a null sdkRule, the title stays null, selected and defaultOn stay false, and
        // toSdkRule returns null.
        this.sdkRule = sdkRule;
        if (sdkRule != null) {
            this.title = sdkRule.d();
            // New items always start selected, whatever the default flag says. defaultOn only
            // records whether c() returned exactly 1.
            this.selected = true;
            this.defaultOn = false;
            // defaultOnが1の時にtrueをセット(これ以外の時は全てfalse)
            if (sdkRule.c() == 1) {
                this.defaultOn = true;
            }
        }
    }

    /**
     * ＜getterメソッド＞
     * タイトルを取得します。
     * 
     * @return String タイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * ＜setterメソッド＞
     * 選択状態
     * 
     * @param selected true：選択状態　false:未選択状態
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * ＜getterメソッド＞
     * 選択状態
     * 
     * @return boolean true：選択状態　false:未選択状態
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * ＜getterメソッド＞
     * デフォルトチェック状態
     * 
     * @return boolean true：選択状態　false:未選択状態
     */
    public boolean isDefaultOn() {
        return defaultOn;
    }

    /**
     *　ブリッジオブジェクト作成
     * 
     * @return ルールブリッジオブジェクト
     */
    public e toSdkRule() {
        e result = null;
        if (sdkRule != null) {
            byte enable = 0; // 選択状態
            if (selected) {
                enable = 1;
            }
            // A new object is built on each call. It copies a() and b() from the wrapped rule and
            // adds the current selection as 1 or 0.
            result = new e(sdkRule.a(), sdkRule.b(), enable);
        }
        return result;
    }

}
