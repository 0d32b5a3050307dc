/*
 * Maps a ServerInfo to four string entries of a private preferences file and back. Each load
 * builds a fresh ServerInfo from the stored values. Each save writes all four entries through one
 * editor, so they change together.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Loads and saves the server settings in the app's shared preferences.
 */
public class ServerSettingInfoHelper
{
    private static final String PREFS_NAME = "server_setting_info";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PORT = "port";
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "password";

    private final SharedPreferences prefs;

    public ServerSettingInfoHelper(Context context)
    {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: unset values are empty, an unset port is DEFAULT_PORT.
     */
    public ServerInfo loadServerInfo()
    {
        ServerInfo info = new ServerInfo();
        info.setAddress(prefs.getString(KEY_ADDRESS, ""));
        info.setPort(prefs.getString(KEY_PORT, String.valueOf(ServerInfo.DEFAULT_PORT)));
        info.setUser(prefs.getString(KEY_USER, ""));
        info.setPassword(prefs.getString(KEY_PASSWORD, ""));
        return info;
    }

    public boolean saveServerInfo(ServerInfo info)
    {
        // info must not be null. commit writes to storage before returning and returns false when
        // the write fails, so the caller learns the outcome, which apply would not report.
        return prefs.edit()
                .putString(KEY_ADDRESS, info.getAddress())
                .putString(KEY_PORT, info.getPort())
                .putString(KEY_USER, info.getUser())
                .putString(KEY_PASSWORD, info.getPassword())
                .commit();
    }
}
