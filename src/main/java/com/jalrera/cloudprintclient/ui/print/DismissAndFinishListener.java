/*
 * Dialog button listener that sets RESULT_CANCELED on the print activity and then finishes it,
 * whichever button was pressed.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener
{
    final PrintActivity activity;

    DismissAndFinishListener(PrintActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Setting the result before finish() makes sure the calling screen sees a cancellation
        // rather than no result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
