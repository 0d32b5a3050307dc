/*
 * Runs as a JUnit test under Robolectric with native graphics, so that drawing produces real
 * pixels. It turns the file list into the share intent another app would send. It then drives
 * PrintActivity to resumed and lets posted work finish. Finally it renders the window and lists
 * the visible texts of the window and of any showing dialog.
 */
package com.jalrera.cloudprintclient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.print.PrintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part of starting the app under Robolectric: shares the files named in
 * -Dlaunch.files (comma separated) with PrintActivity, brings it to resumed, writes the window to
 * -Dlaunch.png (default target/print-screen.png) and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        // Without the property, the split yields one empty name, which the isEmpty check drops, so
        // the list stays empty.
        for (String name : System.getProperty("launch.files", "").split(",")) {
            if (!name.isEmpty()) {
                uris.add(Uri.fromFile(new File(name).getAbsoluteFile()));
            }
        }
        // One file uses ACTION_SEND with a single stream; two or more use ACTION_SEND_MULTIPLE
        // with a list, so "a.pdf,b.jpg" gives a two-item list.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            // With no files, the intent carries no action and no extras.
            intent = new Intent();
        }
        intent.setClass(RuntimeEnvironment.getApplication(), PrintActivity.class);
        Activity activity = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // Running the main looper's queued tasks lets work posted during setup, such as fragment
        // commits and dialogs, take effect before drawing.
        shadowOf(getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png", "target/print-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getAbsolutePath());
        printTexts(root);
        // Dialogs dismissed earlier are still listed here, which is why isShowing filters them
        // out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree. Texts print depth-first in
        // child order, and buttons are included because they are TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
