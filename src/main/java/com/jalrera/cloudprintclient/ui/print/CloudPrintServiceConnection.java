/*
 * Links a binding to CloudPrintAsyncSendService. On connect it wraps the binder with the AIDL
 * stub's asInterface and stores the result in the service's mService; on disconnect it sets
 * mService back to null. Users of mService must therefore check it for null.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * サービスコネクション
 * <p>
 * サービスへ接続したときのコネクション処理を定義します。
 */
class CloudPrintServiceConnection implements ServiceConnection {
    /**
     * サービス
     */
    final CloudPrintAsyncSendService service;

    CloudPrintServiceConnection(CloudPrintAsyncSendService service) {
        this.service = service;
    }

    /**
     * サービスと接続時に呼出されます。
     * 
     * @param className 接続サービスクラス名
     * @param service 接続後のサービス
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.service.mService = ICloudPrintAsyncSendService.Stub.asInterface(service);
    }

    /**
     * サービスの切断時に呼出されます。
     * 
     * @param className 切断サービスクラス名
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Clearing the field here means a lost connection leaves null, not a dead proxy.
        this.service.mService = null;
    }
}
