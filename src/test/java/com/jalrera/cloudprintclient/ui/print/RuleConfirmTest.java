/*
 * Tests the rule dialog shown for each file when the PrintServer is started with --rule. Continue
 * sends the ticked items and the file, Cancel skips that file, Back ends the whole job, and a
 * countdown that runs out shows a notice whose OK moves on to the next file. Printing and reading
 * the outcome use PrintJobTest's static helpers, and the dialog is found through
 * ConfirmRuleExecutionDialogFragment's simple class name.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import printserver.PrintServer;

import static android.os.Looper.getMainLooper;
import static com.jalrera.cloudprintclient.ui.print.PrintJobTest.file;
import static com.jalrera.cloudprintclient.ui.print.PrintJobTest.outcome;
import static com.jalrera.cloudprintclient.ui.print.PrintJobTest.print;
import static com.jalrera.cloudprintclient.ui.print.PrintJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in asks to confirm a rule for each file; the rule dialog answers it. */
@RunWith(RobolectricTestRunner.class)
public class RuleConfirmTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    PrintServer server;
    File out;
    PrintActivity activity;

    @After
    public void stop() {
        // Every test calls printWithRule, so server is always set by now.
        server.stop();
    }

    /** Prints the files to a stand-in with a 5-second rule of three items; returns the rule dialog. */
    AlertDialog printWithRule(File... files) throws Exception {
        out = dir.newFolder();
        // From the tests below, this rule shows the message Check, counts down from 5 seconds and
        // lists three items, with Item B's box enabled and Item C's disabled.
        server = PrintJobTest.server(out, "--rule", "Check:5:Item A=1,Item B=1,Item C=0");
        activity = print(server.getPort(), "pw", files);
        return ruleDialog();
    }

    AlertDialog ruleDialog() throws Exception {
        // The dialog only appears once the background send reaches the server's rule request, so
        // this polls until it is showing.
        waitFor(() -> fragment() != null && fragment().getDialog() != null && fragment().getDialog().isShowing());
        return (AlertDialog) fragment().getDialog();
    }

    DialogFragment fragment() {
        return (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmRuleExecutionDialogFragment.class.getSimpleName());
    }

    boolean screenKeptOn() {
        // True while FLAG_KEEP_SCREEN_ON is set on the activity window; it is expected on while
        // the dialog waits and off after the job.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idles so the press reaches the activity.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void continueSendsTheChoicesAndEndsWithSuccess() throws Exception {
        AlertDialog d = printWithRule(file(dir, "a.pdf", "data"));
        assertEquals("a.pdf", text(d, R.id.rule_execute_file_name));
        assertEquals("Check", text(d, R.id.rule_execute_server_message));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // counts down from the rule's 5 s
        // The timer text is confirm_rule_execute_dialog_message_timer filled with 2.
        assertEquals(String.format(activity.getString(R.string.confirm_rule_execute_dialog_message_timer), 2),
                text(d, R.id.rule_execute_timer_message));
        assertTrue(screenKeptOn());
        ListView list = (ListView) d.findViewById(R.id.rule_execution_listview);
        assertEquals(3, list.getChildCount());
        CheckBox b = (CheckBox) list.getChildAt(1).findViewById(R.id.rule_execute_checkbox);
        assertTrue(b.isEnabled());
        assertFalse(list.getChildAt(2).findViewById(R.id.rule_execute_checkbox).isEnabled());
        // Clicking B's box unticks it, so only A and C are written.
        b.performClick();

        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.print_server_send_success), outcome(activity));
        // The server writes the ticked item names, one per line, to a file named after the sent
        // file with .rule.txt added.
        assertEquals("Item A\nItem C\n", new String(Files.readAllBytes(new File(out, "a.pdf.rule.txt").toPath()), "UTF-8"));
        assertTrue(new File(out, "a.pdf").isFile());
        assertFalse(screenKeptOn());
    }

    @Test
    public void cancelSkipsTheFileAndEveryFileSkippedShowsCancelled() throws Exception {
        // Cancelling the only file skips it; when every file is skipped the job ends as cancelled
        // and nothing is written.
        press(printWithRule(file(dir, "a.pdf", "data")), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.print_server_send_cancel), outcome(activity));
        assertEquals(0, out.list().length);
    }

    @Test
    public void backAbortsTheJob() throws Exception {
        AlertDialog d = printWithRule(file(dir, "a.pdf", "data"), file(dir, "b.pdf", "data"));
        // Back is sent as a down and up pair; it ends the whole job, so b.pdf is never asked about
        // or sent.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.print_server_send_cancel), outcome(activity));
        assertEquals(0, out.list().length);
    }

    /** Lets the rule's countdown run out and checks the time-over notice shows. */
    void timeOver() throws Exception {
        // Advances the clock by 6 seconds, past the 5-second countdown, then polls until the
        // newest alert is the time-over notice.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .equals(activity.getString(R.string.confirm_rule_execute_timeover_message)));
    }

    @Test
    public void timeoutShowsTheNoticeWhoseOkSendsTheRemainingFiles() throws Exception {
        printWithRule(file(dir, "a.pdf", "data"), file(dir, "b.pdf", "data"));
        timeOver();
        // OK on the notice drops a.pdf and brings up the dialog for b.pdf.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("b.pdf", text(ruleDialog(), R.id.rule_execute_file_name));
        timeOver();
        // Every file was dropped: OK ends with the cancelled dialog.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.print_server_send_cancel), outcome(activity));
        assertEquals(0, out.list().length);
    }
}
