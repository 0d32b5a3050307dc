/*
 * Turns taps in the print settings list into the matching setting dialog on the activity, chosen
 * by group and child position. Rows that are not matched are ignored.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Listener to handle the click event for the settings list.
 * 
 */
class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener 
{
    final PrintActivity activity;

    ExpandableChildClickListener(PrintActivity activity) 
    {
        this.activity = activity;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
    {
        // Group 0 child 0 opens the copies dialog and group 0 child 1 opens the page select
        // dialog. Group 1 child 1 opens the Nup dialog, and group 1 child 0 opens nothing.
        if (groupPosition == 0 && childPosition == 0) 
        {
            activity.showCopiesSelectDialog();
        }


        if (groupPosition == 0 && childPosition == 1) 
        {
            activity.showPageSelectSettingDialog();
        }
        
         if (groupPosition == 1 && childPosition == 1) 
        {
             activity.showNupSettingDialog();
        }
        // Returns true for every row, including rows that open nothing, so each click counts as
        // handled.
        return true;
    }
}
