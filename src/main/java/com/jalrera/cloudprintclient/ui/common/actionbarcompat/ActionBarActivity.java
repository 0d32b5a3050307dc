package com.jalrera.cloudprintclient.ui.common.actionbarcompat;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity whose action bar is the platform's own, taken
 * from the theme.
 */
public abstract class ActionBarActivity extends FragmentActivity {
}
