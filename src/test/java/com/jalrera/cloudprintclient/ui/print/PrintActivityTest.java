/*
 * Robolectric tests that start PrintActivity from share intents built over temporary files and
 * check what its screen shows. open drives each activity to resumed and runs posted work, and
 * previewName reads the file label on the preview overlay. The first test checks the settings
 * list, the label and the state with no server. The second checks the label shown for multiple
 * files under two intents.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so the shared files exist but are
     * empty.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private PrintActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PrintActivity.class);
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // Idling after setup lets dialogs and fragment work posted during startup appear before
        // the asserts run.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private String previewName(PrintActivity activity) {
        return ((TextView) activity.findViewById(R.id.print_preview_overlay_file_label)).getText().toString();
    }

    @Test
    public void sharedFileShowsSettingsAndNameButNoServerKeepsPrintDisabled() throws Exception {
        File file = dir.newFile("report.pdf");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        PrintActivity activity = open(intent);

        ExpandableListView list = activity.findViewById(R.id.print_settings_list);
        // Three setting groups, with the group at index 2 shown expanded.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(2));
        assertEquals("report.pdf", previewName(activity));
        // Each Robolectric test starts with empty preferences, so no server is saved and the print
        // button stays disabled.
        assertFalse(((Button) activity.findViewById(R.id.print_setting_printbtn)).isEnabled());

        // The server-unset dialog and label.
        assertEquals(activity.getString(R.string.settings_server_unset),
                ((TextView) activity.findViewById(R.id.print_server_ipaddress)).getText().toString());
        // The most recently shown AlertDialog is expected to be the server-unset notice.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.print_server_unset_message),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void multipleFilesShowFirstNameWithEllipsis() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(dir.newFile("a.pdf")));
        uris.add(Uri.fromFile(dir.newFile("b.jpg")));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // With two files, the label is the first name followed by "...".
        assertEquals("a.pdf...", previewName(open(intent)));

        // The same file list under this action and the "content" extra must give the same label;
        // each call to open builds a new activity.
        Intent activate = new Intent("com.jalrera.pagescopemobile.ui.action.ACTIVATE");
        activate.putParcelableArrayListExtra("content", uris);
        assertEquals("a.pdf...", previewName(open(activate)));
    }
}
