/*
 * Robolectric tests that drive PrintActivity through a whole print job: save the server settings,
 * share files with ACTION_SEND_MULTIPLE, press Print, then wait for the background send to end and
 * read the outcome dialog. A real PrintServer on a loopback port chosen at start receives the
 * files into a temporary folder. Other tests use a bare ServerSocket that is either closed, so
 * nothing listens, or that accepts without answering. The static helpers server, print, waitFor,
 * outcome and file are also imported by RuleConfirmTest, and stop shuts the server down after each
 * test.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.CmnProgressDialogFragment;
import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerInfo;
import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerSettingInfoHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import printserver.PrintServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Print sends the shared files through the app's service and task to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Stays null in tests that only use a plain ServerSocket, which is why stop checks it before
     * stopping.
     */
    PrintServer server;
    /**
     * Folder the server writes received files into; tests read or list it to see what arrived.
     */
    File out;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in (user alice, password pw) with the extra options; returns its port. */
    int startServer(String... extra) throws Exception {
        out = dir.newFolder();
        server = server(out, extra);
        return server.getPort();
    }

    static PrintServer server(File out, String... extra) throws Exception {
        // Port 0 lets the server take any free port, which getPort reports afterwards; the extra
        // options go after the base ones.
        ArrayList<String> args = new ArrayList<>(Arrays.asList(
                "--port", "0", "--user", "alice", "--password", "pw", "--out", out.getPath()));
        Collections.addAll(args, extra);
        PrintServer server = new PrintServer(args.toArray(new String[0]));
        // Started before returning so the port is listening by the time the activity connects.
        server.start();
        return server;
    }

    /** Saves the server settings, shares the files with the print screen and presses Print. */
    static PrintActivity print(int port, String password, File... files) {
        ServerInfo info = new ServerInfo();
        info.setAddress("127.0.0.1");
        info.setPort(String.valueOf(port));
        info.setUser("alice");
        info.setPassword(password);
        // Saved before the activity is built, so the print screen picks up this server when it is
        // set up.
        new ServerSettingInfoHelper(RuntimeEnvironment.getApplication()).saveServerInfo(info);
        ArrayList<Uri> uris = new ArrayList<>();
        for (File f : files) {
            uris.add(Uri.fromFile(f));
        }
        // Each file goes in as a file Uri in the EXTRA_STREAM list, and setClass aims the share
        // straight at PrintActivity.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setClass(RuntimeEnvironment.getApplication(), PrintActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // The first idle drains what setup posted before Print is clicked; the second runs what
        // the click posted.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.print_setting_printbtn).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls every 10 ms for up to 10 s and fails with "timed out" after that; each round idles the
     * main looper so work the send posts to the main thread gets to run.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        // 10_000_000_000 ns is 10 seconds; nanoTime is used because it never jumps with the wall
        // clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Waits until the job has ended and returns the message of the outcome dialog. */
    static String outcome(PrintActivity activity) throws Exception {
        // Once isAsyncSendTask is false the job is over, so the newest alert dialog is its
        // outcome.
        waitFor(() -> !activity.mService.isAsyncSendTask());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    static File file(TemporaryFolder dir, String name, String text) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void printSendsEachFileWithItsPjlHeaderAndSuccessOkClosesTheScreen() throws Exception {
        int port = startServer();
        PrintActivity activity = print(port, "pw", file(dir, "a.pdf", "first file"), file(dir, "b.jpg", "second"));
        assertEquals(activity.getString(R.string.print_server_send_success), outcome(activity));
        for (String[] f : new String[][] {{"a.pdf", "first file"}, {"b.jpg", "second"}}) {
            String got = new String(Files.readAllBytes(new File(out, f[0]).toPath()), StandardCharsets.UTF_8);
            // Each saved file must open with the PJL job header that names the file and the user
            // alice, then end with a CRLF and the file's own text.
            assertTrue(got, got.startsWith("\u001B%-12345X@PJL JOB NAME=\"" + f[0] + "\"\r\n@PJL SET USERNAME=\"alice\"\r\n"));
            assertTrue(got, got.endsWith("\r\n" + f[1]));
        }
        // Pressing OK on the success dialog finishes the print screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginShowsLoginFailedOrTheServersMessage() throws Exception {
        // With the wrong password the app shows its own login-failed text; the server is then
        // stopped so that startServer can put a new one in the field, and @After stops that second
        // server.
        PrintActivity activity = print(startServer(), "wrong", file(dir, "a.pdf", "x"));
        assertEquals(activity.getString(R.string.print_server_login_failed), outcome(activity));
        server.stop();

        // Started with --refusal, the server's text is shown exactly as sent instead of the
        // generic login-failed string.
        activity = print(startServer("--refusal", "Account locked"), "wrong", file(dir, "b.pdf", "x"));
        assertEquals("Account locked", outcome(activity));
        // out now points at the second server's folder, which stays empty because the login was
        // refused.
        assertEquals(0, out.list().length);
    }

    @Test
    public void noServerListeningShowsConnectFailed() throws Exception {
        int port;
        // Binding a socket and closing it again yields a port on which nothing listens, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        PrintActivity activity = print(port, "pw", file(dir, "a.pdf", "x"));
        assertEquals(activity.getString(R.string.print_server_connect_failed), outcome(activity));
    }

    @Test
    public void cancellingTheProgressDialogShowsCancelled() throws Exception {
        // A server that takes the connection but does not answer, so the job is still running.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The print starts before accept, and the connection waits in the socket's backlog of
            // 1 until it is taken.
            PrintActivity activity = print(s.getLocalPort(), "pw", file(dir, "a.pdf", "x"));
            Socket client = s.accept();
            // The progress dialog is looked up by the tag CmnProgressDialogFragment's class name.
            DialogFragment progress = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(CmnProgressDialogFragment.class.getName());
            progress.getDialog().cancel();
            shadowOf(getMainLooper()).idle();
            // Closing the accepted connection after the cancel lets a send that is waiting for an
            // answer finish, so outcome does not time out.
            client.close();
            assertEquals(activity.getString(R.string.print_server_send_cancel), outcome(activity));
        }
    }

    @Test
    public void missingFileEndsWithCode3AndSendsNothing() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // gone.pdf is never created, so the second of the two shared files is missing.
            PrintActivity activity = print(s.getLocalPort(), "pw", file(dir, "a.pdf", "x"), new File(dir.getRoot(), "gone.pdf"));
            assertEquals(activity.getString(R.string.print_server_unexpected), outcome(activity));
            // A 200 ms accept timeout that ends in SocketTimeoutException shows the app never
            // connected, not even to send a.pdf, which does exist.
            s.setSoTimeout(200);
            try {
                s.accept();
                fail("the app connected");
            } catch (SocketTimeoutException expected) {
            }
        }
    }
}
