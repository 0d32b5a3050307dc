/*
 * Screen for editing a server's address, port, user name and password. onCreate loads the stored
 * values through ServerSettingInfoHelper into four edit fields. The OK button writes them back and
 * closes the screen, while the check button validates the input and launches ConnectionCheckTask,
 * whose result comes back through ActivityConnectionListener. The fields, the store and the
 * ServerClient are all created in onCreate, so both click paths depend on it having run.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.util.Logger;
import com.jalrera.cloudprintclient.ui.common.CmnAlertDialogFragment;
import com.jalrera.cloudprintclient.ui.common.actionbarcompat.ActionBarActivity;

import java.util.regex.Pattern;

import jp.co.dalvolor.sdk.client.ServerClient;

public class ServerSettingInfoActivity extends ActionBarActivity implements View.OnClickListener
{

    
    
    // IP アドレスチェック正規表現
    public static final Pattern IP_ADDRESS_PATTERN  = Pattern.compile (  
        "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$" );  
    
    // DLG
    
    /**
     * dialog id
     */
    int authSuccessDialogId = 1;
    
    // Controls
    private EditText addressEdit = null;
    /**
     * These references stay null until populateFields looks them up during onCreate.
     */
    private EditText portEdit = null;
    private EditText userEdit = null;
    private EditText passwordEdit = null;
    
    // Data
    /**
     * Server Info
     */
    private ServerInfo serverSettings = null;
    
    // Tasks
    /**
     * Data Store
     */
    private ServerSettingInfoHelper settingsStore = null;
    /**
     * Authentication Task
     */
    ConnectionCheckTask connectionTask = null;
    /**
     * SDK server connection
     */
    private ServerClient connection = null;
    
    /**
     * Authentication Task Listener 
     */
    ConnectionCheckListener connectionListener = new ActivityConnectionListener(this);
    
    /*
     * ==================================================================  
     * Private METHODS
     * ================================================================== 
     */
    
    /**
     * execute authentication check.
     */
    private boolean startConnectionCheck()
    {
        // Returns false only when no ServerClient exists. A true result means only that the
        // task was launched, not that the check succeeded.
        boolean result = false;
        if(connection != null)
        {
            // Any earlier task reference is dropped here, not cancelled.
            if(connectionTask != null)
            {
                connectionTask = null;
            }
            // While connectionTask is non-null, onClick ignores the check button, so a second
            // check cannot start over one already stored.
            connectionTask = new ConnectionCheckTask(this, connection, connectionListener);
            
            // The order must match what connectAndLogin reads: address, port, user, password.
            String[] serverInfoList = new String[] {addressEdit.getText().toString(), portEdit.getText().toString(), userEdit.getText().toString(),
                    passwordEdit.getText().toString()};
            connectionTask.execute(serverInfoList);
            result = true;
        }
        return result;
    }
    
    /**
     * Setting screen update.
     */
    private boolean populateFields()
    {
        boolean result = false;
        
        addressEdit = (EditText)findViewById(R.id.settings_server_addr_edittext_value);
        portEdit = (EditText)findViewById(R.id.settings_server_port_edittext_value);
        userEdit = (EditText)findViewById(R.id.settings_server_user_edittext_value);
        passwordEdit = (EditText)findViewById(R.id.settings_server_password_edittext_value);
        
        // User name input goes through UserInputFilter, and the password is capped at 64
        // characters.
        UserInputFilter filter = new UserInputFilter(this);
        InputFilter[] userFilter = new InputFilter[] { filter };
        userEdit.setFilters(userFilter);
        InputFilter filterArray[] = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(64);
        passwordEdit.setFilters(filterArray);
        
        // serverSettings is assigned only here, and saveFields writes into it, so saveFields must
        // not run before a successful populateFields.
        if(settingsStore != null)
        {
            serverSettings = settingsStore.loadServerInfo();
            addressEdit.setText(serverSettings.getAddress());
            portEdit.setText(serverSettings.getPort());
            userEdit.setText(serverSettings.getUser());
            passwordEdit.setText(serverSettings.getPassword());
            result = true;
        }
        
        return result;
    }
    
    /**
     * Save input data
     */
    private boolean saveFields()
    {
        boolean result = false;
        // The port text is taken as typed; only an empty port is changed.
        String strPort = "";
            
        strPort = portEdit.getText().toString();
        // An empty port is saved as ServerInfo.DEFAULT_PORT. Any other text, even non-numeric, is
        // saved unchanged, because the OK path runs no validation.
        if(strPort.equals(""))
        {
            strPort = String.valueOf(ServerInfo.DEFAULT_PORT);
        }
        serverSettings.setAddress(addressEdit.getText().toString());
        serverSettings.setPort(strPort);
        serverSettings.setUser(userEdit.getText().toString());
        serverSettings.setPassword(passwordEdit.getText().toString());
        // Returns false only when no store exists, even though serverSettings has already been
        // updated in memory by then.
        if(settingsStore != null)
        {
            settingsStore.saveServerInfo(serverSettings);
            result = true;
        }
        
        return result;
    }
    
    /*
     * ==================================================================  
     * Override METHODS
     * ================================================================== 
     */
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // OK saves without the address, port or connection checks and closes the screen on
            // success; a failed save shows an alert and keeps the screen open.
            case R.id.sever_setting_okbtn:
            {
                // Validate and save changes
                if(!saveFields())
                {
                    CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                            R.string.settings_server_message_title, 
                            R.string.settings_server_save_failed);
                    FragmentManager fmanager = getSupportFragmentManager();
                    FragmentTransaction ftrans = fmanager.beginTransaction();
                    ftrans.add(cmnAlertDialogFragment, "settings_server_save_failed");
                    // commitAllowingStateLoss lets the alert be added even after the activity's
                    // state was saved, at the cost of losing it if that state is restored.
                    ftrans.commitAllowingStateLoss();                  
                }
                else
                {
                    this.finish();
                }
                break;
            }
            case R.id.settings_mail_account_button_layout_connect_check:
            {
                // verify connection
                if(connectionTask == null)
                {
                    boolean isOK = true;
                    
                    // Port Input Check
                    if(portEdit.getText().toString().equals(""))
                    {
                        CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                                R.string.settings_server_message_title, 
                                R.string.settings_server_invalid_portno);
                        FragmentManager fmanager = getSupportFragmentManager();
                        FragmentTransaction ftrans = fmanager.beginTransaction();
                        ftrans.add(cmnAlertDialogFragment, "settings_server_invalid_portno");
                        ftrans.commitAllowingStateLoss();
                        // The empty field is refilled with ServerInfo.DEFAULT_PORT, so the next
                        // check can run with a number in place.
                        portEdit.setText(String.valueOf(ServerInfo.DEFAULT_PORT));
                        portEdit.requestFocus();
                        isOK = false;
                        break;
                    }
                    // IP Address Check
                    if(! IP_ADDRESS_PATTERN.matcher(addressEdit.getText().toString()).matches())
                    { 
                        CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                                R.string.settings_server_message_title, 
                                R.string.settings_server_invalid_address);
                        FragmentManager fmanager = getSupportFragmentManager();
                        FragmentTransaction ftrans = fmanager.beginTransaction();
                        ftrans.add(cmnAlertDialogFragment, "settings_server_invalid_address");
                        ftrans.commitAllowingStateLoss();
                        addressEdit.requestFocus();
                        isOK = false;
                        break;
                    }
                    
                    // numeric check
                    try {
                        int aPort = Integer.parseInt(portEdit.getText().toString());
                        // numeric range check
                        if ((aPort < 1) || (aPort > 65535)) {
                            CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                                    R.string.settings_server_message_title, 
                                    R.string.settings_server_invalid_portno);
                            FragmentManager fmanager = getSupportFragmentManager();
                            FragmentTransaction ftrans = fmanager.beginTransaction();
                            ftrans.add(cmnAlertDialogFragment, "settings_server_invalid_portno");
                            ftrans.commitAllowingStateLoss();                       
                            portEdit.requestFocus();
                            // There is no break here. isOK stays false, so the connection is not
                            // started. The accepted range is 1 to 65535 inclusive.
                            isOK = false;
                        }
                    } catch (Exception e)
                    {
                        CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                                R.string.settings_server_message_title, 
                                R.string.settings_server_invalid_portno);
                        FragmentManager fmanager = getSupportFragmentManager();
                        FragmentTransaction ftrans = fmanager.beginTransaction();
                        ftrans.add(cmnAlertDialogFragment, "settings_server_invalid_portno");
                        ftrans.commitAllowingStateLoss();                    
                        isOK = false;
                        break;
                    }
                    if (isOK)
                    {
                        // startConnectionCheck fails only when no ServerClient exists.
                        if(!startConnectionCheck())
                        {
                            //couldn't start connection check
                            CmnAlertDialogFragment cmnAlertDialogFragment = CmnAlertDialogFragment.newInstance(
                                    R.string.settings_server_message_title, 
                                    R.string.settings_server_connect_failed);
                            FragmentManager fmanager = getSupportFragmentManager();
                            FragmentTransaction ftrans = fmanager.beginTransaction();
                            ftrans.add(cmnAlertDialogFragment, "settings_server_connect_failed");
                            ftrans.commitAllowingStateLoss();
                        }
                    }
                }
                break;
            }
        }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        
        setContentView( R.layout.server_setting_info );
        
        // With the keyboard hidden and the address field's focus cleared below, the screen opens
        // with no field being edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Initialization
        connectionTask = null;
        // A new client is created for each activity instance; startConnectionCheck needs it to be
        // non-null.
        connection = new ServerClient();
        
        Button btnCheck = (Button)findViewById(R.id.settings_mail_account_button_layout_connect_check);
        btnCheck.setOnClickListener(this);
        Button btnOk = (Button)findViewById(R.id.sever_setting_okbtn);
        btnOk.setOnClickListener(this);
        
        // The store must exist before populateFields, which returns false and fills nothing
        // without it.
        settingsStore = new ServerSettingInfoHelper(this);
        if(!populateFields())
        {
            // A failed populate is only logged; the screen still opens.
            Logger.log("ServerSettingInfoActivity onCreate", "画面更失敗");
        }
        
        // Clearing focus after the fields are filled means no field is active when the screen
        // opens.
        if (addressEdit != null) {
            addressEdit.clearFocus();
        }
        
        return;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        Dialog mDialog = null;
        
        /** Auth success dialog */
        if(authSuccessDialogId == id)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.settings_server_message_title));
            builder.setMessage(getString(R.string.settings_server_auth_success));
            
            AuthSuccessDialogListener listener = new AuthSuccessDialogListener(this);
            builder.setPositiveButton(R.string.dialog_ok, listener);
    
            mDialog = builder.create();
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        else
        {
            mDialog = super.onCreateDialog(id);
        }
        return mDialog;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
}
