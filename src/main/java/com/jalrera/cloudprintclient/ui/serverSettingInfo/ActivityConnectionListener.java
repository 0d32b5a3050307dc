/*
 * Receives the result of a connection check and reports it on ServerSettingInfoActivity. It first
 * clears the activity's connectionTask. On success it shows the activity's success dialog by its
 * id; otherwise it adds a CmnAlertDialogFragment whose message depends on the result code.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.support.v4.app.FragmentTransaction;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.CmnAlertDialogFragment;

/**
 * Shows the outcome of a connection check, then lets the next check start.
 */
class ActivityConnectionListener implements ConnectionCheckListener
{
    final ServerSettingInfoActivity activity;

    ActivityConnectionListener(ServerSettingInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConnectionChecked(int code, int errCode, String serviceNames)
    {
        // Cleared before any branch, so every result, success included, frees the slot for another
        // check.
        activity.connectionTask = null;
        if (code == ConnectionCheckTask.RESULT_SUCCESS)
        {
            activity.showDialog(activity.authSuccessDialogId);
            return;
        }
        CmnAlertDialogFragment dialog;
        // Here the message is the service names text itself, not a string resource.
        if (code == ConnectionCheckTask.RESULT_SERVICE_LIST_AVAILABLE)
        {
            dialog = CmnAlertDialogFragment.newInstance(R.string.settings_server_message_title, serviceNames);
        }
        else
        {
            // session failures and exceptions count as connect failures; the only parameter the
            // screen does not check itself is the user, so a bad parameter is a failed login
            int messageId = R.string.settings_server_connect_failed;
            // For example, RESULT_LOGOUT_FAILED shows the logout message, and any code not named
            // here keeps the connect-failed message.
            if (code == ConnectionCheckTask.RESULT_LOGIN_FAILED
                    || code == ConnectionCheckTask.RESULT_INVALID_PARAM)
            {
                messageId = R.string.settings_server_login_failed;
            }
            else if (code == ConnectionCheckTask.RESULT_LOGOUT_FAILED)
            {
                messageId = R.string.settings_server_logout_failed;
            }
            dialog = CmnAlertDialogFragment.newInstance(R.string.settings_server_message_title, messageId);
        }
        FragmentTransaction ftrans = activity.getSupportFragmentManager().beginTransaction();
        ftrans.add(dialog, "connection_check_result");
        // The result can arrive after the activity has saved its state, when a plain commit would
        // throw; this commit accepts that the dialog may be lost instead.
        ftrans.commitAllowingStateLoss();
    }
}
