package com.jalrera.cloudprintclient.ui.serverSettingInfo;

/**
 * Receives a ConnectionCheckTask RESULT_ code, the last SDK error code, and the joined service
 * names.
 */
public interface ConnectionCheckListener
{
    /**
     * 接続チェック終了通知コールバック
     * @param code 返り値
     * @param errCode エラーコード
     * @param serviceNames サービス名称一覧
     */
    
    void onConnectionChecked(int code, int errCode, String serviceNames); 
}
