/*
 * The work runs in three steps. First, onPreExecute on the UI thread shows a progress dialog
 * fragment. Next, doInBackground on a worker thread checks host, port, user and password and walks
 * the server client through its steps. Finally, onPostExecute back on the UI thread closes the
 * dialog and passes the result code, SDK error code and service names to the listener. The result
 * code names the first step that failed, or is RESULT_SUCCESS (0) when all steps passed.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.CmnProgressDialogFragment;

import jp.co.dalvolor.sdk.client.SdkLog;
import jp.co.dalvolor.sdk.client.ServerClient;
import jp.co.dalvolor.sdk.client.ServerMessage;

/**
 * Verifies server settings off the UI thread by connecting, opening a session, logging in, logging
 * out and disconnecting. It then reports through ConnectionCheckListener. Its context, dialog and
 * listener are its own; the rest of its state lives in static fields, so each new instance
 * overwrites the values of the previous one.
 */
public class ConnectionCheckTask extends AsyncTask
{
    private static final String LOG_TAG = ConnectionCheckTask.class.getSimpleName();
   
    /**
     * These are the codes handed to onConnectionChecked as its first argument.
     * RESULT_SERVICE_LIST_AVAILABLE replaces a session, login or logout failure code whenever
     * loadServiceNames finds a non-blank service title.
     */
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_EXCEPTION = 1;
    public static int RESULT_INVALID_PARAM = 2;
   
    public static int RESULT_CONNECT_FAILED = 17;
    public static int RESULT_SESSION_FAILED = 18;
    public static int RESULT_LOGIN_FAILED = 19;
    public static int RESULT_LOGOUT_FAILED = 20;
    public static int RESULT_SERVICE_LIST_AVAILABLE = 49;
    
    
    /**
     * The context must be a FragmentActivity, because onPreExecute casts it to show the progress
     * fragment.
     */
    Context appContext = null;
    /**
     * Created in onPreExecute and read in showResult, so showResult depends on onPreExecute having
     * run first.
     */
    CmnProgressDialogFragment progressDialog = null;
    static ServerClient connection = null;
    
    /**
     * Holds the return code of the last SDK call. It is -1 when parameter checks fail (set before
     * them) and -1 after an exception.
     */
    static int errorCode = 0;
    static int resultType = 0;
    ConnectionCheckListener listener = null;
    
    private static short serviceCount = 0;
    private static String serviceNames  = null;
    
    ConnectionCheckTask(Context context, ServerClient connection,
            ConnectionCheckListener listener)
    {
        this.appContext = context;
        this.connection = connection;
        this.listener = listener;
        this.errorCode = 0;
    }
 
    /**
     * 接続確認を行う
     *    
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    protected Boolean connectAndLogin(String... serverInfoList)
    {
        // The array must hold host, port, user and password in that order; fewer than four
        // elements throws before any check. Returns true only after connect, session, login,
        // logout and disconnect all succeed, and every failure sets resultType to the step that
        // failed.
        Boolean isValid = false;
        String host = serverInfoList[0];
        String port = serverInfoList[1];
        String user = serverInfoList[2];
        String password = serverInfoList[3];
        
        // Both values are reset at the start of each run, because they are static and still hold
        // the previous task's outcome.
        resultType = RESULT_SUCCESS;
        errorCode = -1;
        
        if(connection == null)
        {
            resultType = RESULT_INVALID_PARAM;
            return isValid;
        }
        
        // Host, port and user must be non-empty, but an empty password is accepted; only a null
        // password is rejected.
        if((host == null) || (host.length() <= 0)
                || (port == null) || (port.length() <= 0)
                || (user == null) || (user.length() <= 0)
                || (password == null))
        {
            resultType = RESULT_INVALID_PARAM;
            SdkLog.log(LOG_TAG, "Invalid parameter.[Server Info.]");
            return isValid;
        }
        
        // A parse failure leaves -1, so the range check below rejects non-numeric ports. Values
        // from 1 to 65535 pass.
        int nPort = -1;

        try
        {
            nPort = Integer.parseInt(port);
        }
        catch (NumberFormatException e)
        {
        }
        if((nPort < 1) || (nPort > 0xffff))
        {
            resultType = RESULT_INVALID_PARAM;
            SdkLog.log(LOG_TAG, "Invalid parameter.[Port No.:" + port + "]");
            return isValid;
        }     
        
        try
        {
            boolean isConnected = false;
            // A connection still open from earlier use is closed first, so connectServer always
            // starts from a disconnected client.
            isConnected = connection.isConnected();
            if(isConnected)
            {
                connection.disconnect();
            }
            // Connect to the server.
            errorCode = connection.connectServer(host, nPort);
            // Any nonzero return counts as failure, and the code stays in errorCode for the
            // listener.
            if(errorCode != 0)
            {
                // Connection Failed.
                resultType = RESULT_CONNECT_FAILED;
                SdkLog.log(LOG_TAG, "Failed Connect Server.");
                return isValid;
            }
            // Start the session.
            errorCode = connection.connect();
            if (errorCode != 0)
            {
                // The client is disconnected before loadServiceNames runs, so the service list is
                // read from the disconnected client.
                connection.disconnect();
                
                // Session Failed.
                resultType = RESULT_SESSION_FAILED;
                // Example: a failed session with at least one titled service reports 49 instead of
                // 18, and errorCode keeps the connect() return value.
                if(loadServiceNames())
                {
                    resultType = RESULT_SERVICE_LIST_AVAILABLE;
                }
                SdkLog.log(LOG_TAG, "Failed Connect.[code:" + String.valueOf(errorCode) + "]");
                return isValid;               
            }
            // Login.
            errorCode = connection.login(user, password);
            if(errorCode != 0)
            {
                connection.disconnect();
                
                // Login Failed.
                resultType = RESULT_LOGIN_FAILED;
                if(loadServiceNames())
                {
                    resultType = RESULT_SERVICE_LIST_AVAILABLE;
                }
                SdkLog.log(LOG_TAG, "Failed Login.[code:" + String.valueOf(errorCode) + "]");
                return isValid;
            }
            // Logout.
            errorCode = connection.logout();
            if (errorCode != 0)
            {
                connection.disconnect();
                
                // Logout Failed.
                resultType = RESULT_LOGOUT_FAILED;
                if(loadServiceNames())
                {
                    resultType = RESULT_SERVICE_LIST_AVAILABLE;
                }
                SdkLog.log(LOG_TAG, "Failed Logout.[code:" + String.valueOf(errorCode) + "]");
                return isValid;
            }
            // Close the connection.
            connection.disconnect();
            
            // SUCCESS.
            isValid = true;
        }
        
        catch(Exception e)
        {
            // An exception from any step lands here. The reported code becomes -1, and the client
            // is disconnected only if it still reports a connection.
            errorCode = -1;
            if(connection.isConnected())
            {
                connection.disconnect();
            }
            resultType = RESULT_EXCEPTION;
            SdkLog.log(LOG_TAG, "Exception.[error:" + e.toString() + "]");
        }
        
        return isValid;
    }
    
    /**
     * Concatenates the titles of the first serviceCount entries, with no separator, trimming after
     * each append. Example: " A " then "B " gives "A" and then "AB". With a null client or a count
     * of 0 or less the names end up empty and the result is false.
     */
    private boolean loadServiceNames()
    {
        boolean isEnabled = false;
        if(connection == null)
        {
            serviceNames = "";
            return isEnabled;
        }
        
        ServerMessage[] infoList = connection.getServiceInfoList();
        serviceCount = (short)connection.getServiceCount();
        serviceNames = "";
        if(serviceCount <= 0)
        {
            return isEnabled;
        }
        else
        {
            for(int i = 0; i < serviceCount; i++)
            {
                serviceNames += infoList[i].getTitle();
                serviceNames = serviceNames.trim();
            }
            if(serviceNames.length() > 0)
            {
                isEnabled = true;
            }
        }
        return isEnabled;
    }
    
    /**
     * Returns the shared static value; only loadServiceNames assigns it, so on the success path it
     * is not refreshed by this task.
     */
    public String getServiceNames()
    {
        return serviceNames;
    }
    
    protected void showResult(Boolean isUpdated)
    {
        // getDialog can be null if the fragment's dialog does not exist yet or is already gone, so
        // it is checked before dismissing.
        Dialog dialog = progressDialog.getDialog();
        if (dialog!= null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        listener.onConnectionChecked(resultType, errorCode, getServiceNames());
    }
    
    @Override
    protected Object doInBackground(Object[] serverInfoList)
    {
        // The activity passes a String[] as the whole parameter array, so this cast back from
        // Object[] succeeds.
        return connectAndLogin((String[])serverInfoList);
    }  
    
    
    @Override
    protected void onPostExecute(Object isUpdated)
    {
        showResult((Boolean)isUpdated);
    }
    
    @Override
    protected void onPreExecute()
    {
        // Any Context that is not a FragmentActivity throws ClassCastException here, because the
        // progress dialog needs its support fragment manager.
        FragmentActivity fragmentActivity = (FragmentActivity) appContext;
        progressDialog = CmnProgressDialogFragment.newInstance();
        progressDialog.setTitleAndMessage(
                appContext.getString(R.string.settings_server_auth_dialog_title),
                appContext.getString(R.string.settings_server_auth_dialog_message));                   
        progressDialog.show(
                fragmentActivity.getSupportFragmentManager(),
                CmnProgressDialogFragment.class.getName());
    }
        
}
