package com.jalrera.cloudprintclient.ui.print;

import jp.co.dalvolor.sdk.a.d;

/**
 * ルール情報
 */
public class RuleInfo {
    /**
     * ルール名
     */
    private String name;

    /**
     * ルール -> 変更後の部数
     */
    private short copies;

    /**
     * ルール -> 変更後のページ数
     */
    private short pages;

    /**
     *　ルール変更後設定
     */
    private d[] settings = null;

    /**
     * Notification Message
     */
    private String message;

    /**
     * 
    * @param name ルール名
    * @param copies ルール -> 変更後の部数
    * @param pages ルール -> 変更後のページ数
    * @param settings ルール -> 変更後設定
    * @param message Notification Message
    */
    public RuleInfo(String name, short copies, short pages, d[] settings, String message) {
        // The settings array is kept as given, without copying, and may be null. getSettings
        // returns this same reference, so changes made through it are seen by every holder.
        this.name = name;
        // Only copies can change after construction, through setCopies. name, pages, settings and
        // message stay as passed in.
        this.copies = copies;
        this.pages = pages;
        this.settings = settings;
        this.message = message;
    }

    /**
     * ＜getterメソッド＞
     * ルール名を取得します。
     * 
     * @return String ルール名
     */
    public String getName() {
        return name;
    }

    /**
     * ＜setterメソッド＞
     * 
     * @param copies ルール -> 変更後の部数
     */
    public void setCopies(short copies) {
        this.copies = copies;
    }

    /**
     * ＜getterメソッド＞
     * 
     * ルール -> 変更後の部数
     * 
     * @return short ルール変更後 部数
     */
    public short getCopies() {
        return copies;
    }

    /**
     * ＜getterメソッド＞
     * 
     * ルール -> 変更後のページ数
     * 
     * @return short ルール -> 変更後のページ数
     */
    public short getPages() {
        return pages;
    }

    /**
     * ＜getterメソッド＞
     * 
     * ルール変更後設定
     * 
     * @return d[] ルール変更後設定
     */
    public d[] getSettings() {
        return settings;
    }

    /**
     * ＜getterメソッド＞
     * 
     * Notification Message
     * 
     * @return String Notification Message
     */
    public String getMessage() {
        return message;
    }
}
