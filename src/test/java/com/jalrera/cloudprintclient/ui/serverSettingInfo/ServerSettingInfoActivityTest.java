/*
 * Tests ServerSettingInfoActivity: the print screen's server row opens it, saved values show on
 * the print screen and come back when it is reopened, and the connection check runs against a
 * PrintServer with user alice and password secret. Further tests cover the dialogs for bad input
 * and failures and the filter on the user field. check presses the button, polls until
 * connectionTask is null, makes sure no progress dialog is left showing and returns the newest
 * alert's message.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.print.PrintActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import printserver.PrintServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingInfoActivityTest {
    private PrintServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static ServerSettingInfoActivity open() {
        return Robolectric.buildActivity(ServerSettingInfoActivity.class).setup().get();
    }

    private static EditText field(ServerSettingInfoActivity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static void fill(ServerSettingInfoActivity a, String address, String port, String user, String password) {
        field(a, R.id.settings_server_addr_edittext_value).setText(address);
        field(a, R.id.settings_server_port_edittext_value).setText(port);
        field(a, R.id.settings_server_user_edittext_value).setText(user);
        field(a, R.id.settings_server_password_edittext_value).setText(password);
    }

    /** Presses the check button, waits for the outcome and returns the message of the dialog shown. */
    private static String check(ServerSettingInfoActivity a) throws Exception {
        a.findViewById(R.id.settings_mail_account_button_layout_connect_check).performClick();
        // Waits up to 10 s; do-while sleeps at least once before testing connectionTask. Running
        // out of time does not fail the test here, but the dialog checks after it will.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        } while (a.connectionTask != null && System.currentTimeMillis() < end);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Whatever the outcome, the progress dialog must be closed.
            assertFalse("progress left open", d instanceof ProgressDialog && d.isShowing());
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private int startServer(String... extra) throws Exception {
        String[] args = {"--port", "0", "--user", "alice", "--password", "secret",
                "--out", Files.createTempDirectory("out").toString()};
        String[] all = new String[args.length + extra.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(extra, 0, all, args.length, extra.length);
        server = new PrintServer(all);
        // start returns the port the server got for port 0.
        return server.start();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // The server row opens the settings; saved values show on the print screen and come back.
    @Test
    public void savedServerShowsOnPrintScreen() throws Exception {
        File doc = File.createTempFile("doc", ".pdf");
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(doc))
                .setClass(RuntimeEnvironment.getApplication(), PrintActivity.class);
        ActivityController<PrintActivity> print = Robolectric.buildActivity(PrintActivity.class, share).setup();
        print.get().findViewById(R.id.print_server_container).performClick();
        // The started intent is only recorded; the settings screen is then built from that same
        // intent.
        Intent next = shadowOf(print.get()).getNextStartedActivity();
        assertEquals(ServerSettingInfoActivity.class.getName(), next.getComponent().getClassName());
        print.pause().stop();

        ServerSettingInfoActivity settings = Robolectric.buildActivity(ServerSettingInfoActivity.class, next).setup().get();
        // The port is left empty; on reopening the screen shows ServerInfo.DEFAULT_PORT.
        fill(settings, "127.0.0.1", "", "alice", "secret");
        settings.findViewById(R.id.sever_setting_okbtn).performClick();
        assertTrue(settings.isFinishing());

        // Coming back to the print screen shows the saved address and enables Print.
        print.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("127.0.0.1", ((TextView) print.get().findViewById(R.id.print_server_ipaddress)).getText().toString());
        assertTrue(print.get().findViewById(R.id.print_setting_printbtn).isEnabled());

        ServerSettingInfoActivity again = open();
        assertEquals(String.valueOf(ServerInfo.DEFAULT_PORT), field(again, R.id.settings_server_port_edittext_value).getText().toString());
        assertEquals("alice", field(again, R.id.settings_server_user_edittext_value).getText().toString());
        assertEquals("secret", field(again, R.id.settings_server_password_edittext_value).getText().toString());
    }

    // Connect, session, login, logout against the stand-in, then the success dialog; a second check runs too.
    @Test
    public void checkSucceedsAgainstServer() throws Exception {
        int port = startServer();
        ServerSettingInfoActivity a = open();
        fill(a, "127.0.0.1", String.valueOf(port), "alice", "secret");
        assertEquals(text(R.string.settings_server_auth_success), check(a));
        // A second check on the same screen runs after the first has ended; the wrong password
        // gives the login-failed dialog.
        fill(a, "127.0.0.1", String.valueOf(port), "alice", "wrong");
        assertEquals(text(R.string.settings_server_login_failed), check(a));
    }

    @Test
    public void badInputGetsItsDialog() throws Exception {
        ServerSettingInfoActivity a = open();
        fill(a, "127.0.0.1", "", "alice", "secret");
        assertEquals(text(R.string.settings_server_invalid_portno), check(a));
        // After the invalid-port dialog for an empty port, the field holds 9100.
        assertEquals("9100", field(a, R.id.settings_server_port_edittext_value).getText().toString());
        // An octet of 300 is out of range for an IPv4 address.
        fill(a, "300.1.1.1", "9100", "alice", "secret");
        assertEquals(text(R.string.settings_server_invalid_address), check(a));
        // 70000 is above the highest TCP port, 65535, and 80a is not a number; each failure is
        // reported with its port.
        for (String port : new String[] {"70000", "80a"}) {
            fill(a, "127.0.0.1", port, "alice", "secret");
            assertEquals(port, text(R.string.settings_server_invalid_portno), check(a));
        }
    }

    @Test
    public void failuresGetTheirDialog() throws Exception {
        int free;
        // Bind and close to find a port with nothing listening, so the check cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            free = s.getLocalPort();
        }
        ServerSettingInfoActivity a = open();
        fill(a, "127.0.0.1", String.valueOf(free), "alice", "secret");
        assertEquals(text(R.string.settings_server_connect_failed), check(a));

        int port = startServer("--services", "Print, Scan");
        fill(a, "127.0.0.1", String.valueOf(port), "alice", "wrong");
        // With --services and a wrong password the dialog shows "Print Scan" instead of the
        // login-failed text, without the comma.
        assertEquals("Print Scan", check(a));
    }

    @Test
    public void userFieldKeepsPrintableAsciiOnly() {
        EditText user = field(open(), R.id.settings_server_user_edittext_value);
        // The space, é and tab are dropped and the text is cut to 64 characters: alice (5) plus 59
        // x.
        user.setText("al ice\u00e9\t" + "x".repeat(80));
        assertEquals("alice" + "x".repeat(59), user.getText().toString());
    }
}
