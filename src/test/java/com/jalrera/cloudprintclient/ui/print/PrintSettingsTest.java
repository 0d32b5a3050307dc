/*
 * Robolectric tests of the print settings screen. Each test launches PrintActivity with one shared
 * PDF, changes settings through the rows of the expandable list (dialogs, spinners and switches),
 * then checks the row text, the activity's mPrintInfo and the layered preview, measured by
 * counting pixels of the known layer colours. Native graphics mode gives the preview bitmap real
 * pixels, and the tall screen in @Config keeps laid out every row the tests reach through row().
 * Further tests cover rotation, dialogs restored after process death, settings kept across
 * relaunch, and the column layout of the row PrintSettingDbHelper saves.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The print settings as a user changes them on the print screen, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class PrintSettingsTest {
    // Colours of the placeholder layers in res/drawable.
    static final int COLOUR = 0xFF5096E6, GRAY = 0xFFA0A0A0, STAPLE = 0xFFD22828, PUNCH = 0xFF141414,
            DUPLEX = 0xFFF08C28, BORDER = 0xFF282828, ORDER = 0xFF28A03C;

    /**
     * Holds doc.pdf, the single file shared with the screen.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Kept so that launch and restoredInNewProcess can rebuild the activity with the same share.
     */
    Intent intent;
    /**
     * Drives the lifecycle steps: saving state, rotation, destroy.
     */
    ActivityController<PrintActivity> controller;
    /**
     * Replaced every time the activity is rebuilt, so helpers always reach the current instance.
     */
    PrintActivity act;

    @Before
    public void start() throws Exception {
        // ACTION_SEND with one EXTRA_STREAM Uri pointing at an empty doc.pdf.
        intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dir.newFile("doc.pdf")))
                .setClass(RuntimeEnvironment.getApplication(), PrintActivity.class);
        launch();
    }

    /**
     * Builds the activity and runs its full setup; it is also called after a destroy to show what
     * the activity stored.
     */
    void launch() {
        controller = Robolectric.buildActivity(PrintActivity.class, intent).setup();
        act = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    View row(int group, int child) {
        ExpandableListView list = act.findViewById(R.id.print_settings_list);
        // Packs (group, child) and turns that into a flat list index; getChildAt only counts
        // laid-out views, so the first visible position is taken away. For example, flat 5 with
        // the first visible row at 0 gives child 5; a row that is not laid out gives null.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    String rowText(int group, int child) {
        return ((TextView) row(group, child).findViewById(R.id.TextViewValue)).getText().toString();
    }

    AlertDialog open(int group, int child) {
        ExpandableListView list = act.findViewById(R.id.print_settings_list);
        // Clicks the row the same way a user tap reaches the list, with the child index passed as
        // the id, and then returns the newest dialog, which is the one that click opened.
        list.performItemClick(row(group, child),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static EditText edit(AlertDialog dialog, int id, String text) {
        EditText edit = dialog.findViewById(id);
        // Passing null leaves the field as it is, so a test can read back the value the dialog
        // showed.
        if (text != null) {
            edit.setText(text);
        }
        return edit;
    }

    /**
     * Returns the edit text just after the click, so a test sees the effect of a plus or minus
     * button at once.
     */
    static String click(AlertDialog dialog, int button, int edit) {
        dialog.findViewById(button).performClick();
        return ((EditText) dialog.findViewById(edit)).getText().toString();
    }

    /**
     * Works on the spinner inside the row; idle lets the selection reach the activity before
     * anything is checked.
     */
    void select(int group, int child, int position) {
        ((Spinner) row(group, child).findViewById(R.id.SpinnerValue)).setSelection(position);
        idle();
    }

    /**
     * Switches exist only in rows of group 0, so only the child index is needed.
     */
    void toggle(int child) {
        row(0, child).findViewById(R.id.SwitchValue).performClick();
        idle();
    }

    /** Pixels of the given colour in the preview's layered bitmap. */
    int pixels(int colour) {
        // The layers are read from the bitmap of layer 0's ImageView.
        ImageView base = act.findViewById(R.id.print_simple_preview_layer_0);
        Bitmap bitmap = ((BitmapDrawable) base.getDrawable()).getBitmap();
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches count, so tests check for more than zero pixels rather
                // than exact totals.
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The preview shows the copy count with an x in front, for example x6.
     */
    String copiesLabel() {
        return ((TextView) act.findViewById(R.id.print_simple_preview_num_text)).getText().toString();
    }

    int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    @Test
    public void copiesTypedThenPlusShowInListAndPreview() {
        AlertDialog dialog = open(0, 0);
        edit(dialog, R.id.print_copies_num_edit, "5");
        // 5 typed plus one click on the plus button gives 6; OK then carries 6 to the row and the
        // preview.
        assertEquals("6", click(dialog, R.id.print_plus, R.id.print_copies_num_edit));
        ok(dialog);
        assertEquals("6", rowText(0, 0));
        assertEquals("x6", copiesLabel());
    }

    @Test
    public void copiesOutOfRangeGiveOneAndButtonsStopAtLimits() {
        AlertDialog dialog = open(0, 0);
        edit(dialog, R.id.print_copies_num_edit, "999");
        // Plus does not go beyond 999, and minus does not go below 1.
        assertEquals("999", click(dialog, R.id.print_plus, R.id.print_copies_num_edit));
        edit(dialog, R.id.print_copies_num_edit, "1");
        assertEquals("1", click(dialog, R.id.print_minus, R.id.print_copies_num_edit));
        // 1000 lies outside that range, and committing it stores 1, not 999; the same happens with
        // 0.
        edit(dialog, R.id.print_copies_num_edit, "1000");
        ok(dialog);
        assertEquals("1", rowText(0, 0));
        dialog = open(0, 0);
        edit(dialog, R.id.print_copies_num_edit, "0");
        ok(dialog);
        assertEquals("x1", copiesLabel());
    }

    @Test
    public void pageRangeIsKeptAndShownAgain() {
        AlertDialog dialog = open(0, 1);
        // Choosing the range radio button enables the page fields, which start disabled.
        dialog.findViewById(R.id.print_setting_page_select_radioButton_select).performClick();
        assertTrue(dialog.findViewById(R.id.print_start_page_edit).isEnabled());
        edit(dialog, R.id.print_start_page_edit, "2");
        assertEquals("3", click(dialog, R.id.print_start_page_plus, R.id.print_start_page_edit));
        edit(dialog, R.id.print_end_page_edit, "8");
        assertEquals("7", click(dialog, R.id.print_end_page_minus, R.id.print_end_page_edit));
        ok(dialog);
        // The row shows entry 1 of print_page_select_type once a range is chosen; reopening the
        // dialog shows the kept start 3 and end 7.
        assertEquals(act.getResources().getStringArray(R.array.print_page_select_type)[1], rowText(0, 1));
        dialog = open(0, 1);
        assertEquals("3", edit(dialog, R.id.print_start_page_edit, null).getText().toString());
        assertEquals("7", edit(dialog, R.id.print_end_page_edit, null).getText().toString());
    }

    @Test
    public void pageRangeIsClamped() {
        AlertDialog dialog = open(0, 1);
        dialog.findViewById(R.id.print_setting_page_select_radioButton_select).performClick();
        edit(dialog, R.id.print_start_page_edit, "9999");
        // Plus stops at 9999 and minus stops at 1.
        assertEquals("9999", click(dialog, R.id.print_start_page_plus, R.id.print_start_page_edit));
        edit(dialog, R.id.print_end_page_edit, "1");
        assertEquals("1", click(dialog, R.id.print_end_page_minus, R.id.print_end_page_edit));
        edit(dialog, R.id.print_start_page_edit, "0");
        edit(dialog, R.id.print_end_page_edit, "");
        // A start of 0 is stored as 1 and an empty end as 9999.
        ok(dialog);
        assertEquals(1, act.mPrintInfo.getPageStart());
        assertEquals(9999, act.mPrintInfo.getPageEnd());
        dialog = open(0, 1);
        edit(dialog, R.id.print_start_page_edit, "20");
        edit(dialog, R.id.print_end_page_edit, "5");
        // An end of 5 below a start of 20 is stored as 9999, not as 5.
        ok(dialog);
        assertEquals(20, act.mPrintInfo.getPageStart());
        assertEquals(9999, act.mPrintInfo.getPageEnd());
        dialog = open(0, 1);
        // Going back to all pages disables the page buttons and stores select 0 and end 1.
        dialog.findViewById(R.id.print_setting_page_select_radioButton_all).performClick();
        assertFalse(dialog.findViewById(R.id.print_end_page_plus).isEnabled());
        ok(dialog);
        assertEquals(0, act.mPrintInfo.getPageSelect());
        assertEquals(1, act.mPrintInfo.getPageEnd());
    }

    /**
     * Shared by two tests, so the positions and switch rows here must match both tests' checks.
     */
    void changeAll() {
        select(0, 2, 1);   // grayscale
        select(0, 6, 1);   // staple, left corner
        select(1, 0, 1);   // duplex
        select(2, 0, 2);   // tray 2
        toggle(3);         // sort
        toggle(4);         // shift
        toggle(5);         // punch
    }

    @Test
    public void spinnersAndSwitchesChangeThePreview() {
        // Before any change the colour layer is drawn and staple, punch, duplex and the sort mark
        // are not.
        assertTrue(pixels(COLOUR) > 0);
        assertEquals(0, pixels(STAPLE) + pixels(PUNCH) + pixels(DUPLEX));
        assertEquals(View.INVISIBLE, visibility(R.id.print_simple_preview_sort));
        changeAll();
        assertEquals(0, pixels(COLOUR));
        assertTrue(pixels(GRAY) > 0);
        assertTrue(pixels(STAPLE) > 0);
        assertTrue(pixels(PUNCH) > 0);
        assertTrue(pixels(DUPLEX) > 0);
        assertEquals(View.VISIBLE, visibility(R.id.print_simple_preview_sort));
        assertEquals(View.VISIBLE, visibility(R.id.print_simple_preview_shift));
        // The tray is stored as the selected spinner position, 2.
        assertEquals(2, act.mPrintInfo.getTray());
    }

    @Test
    public void nupAllocationOrderAndBorder() {
        assertEquals(0, pixels(BORDER) + pixels(ORDER));
        // Allocation 2, order 1 and a checked border together draw both the border and order
        // layers.
        AlertDialog dialog = open(1, 1);
        ((Spinner) dialog.findViewById(R.id.print_n_up_allocation_spinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.print_n_up_order_spinner)).setSelection(1);
        idle();
        dialog.findViewById(R.id.print_n_up_border_switch).performClick();
        ok(dialog);
        assertEquals(act.getResources().getStringArray(R.array.print_nup_detail_allocation)[2], rowText(1, 1));
        assertTrue(pixels(BORDER) > 0);
        assertTrue(pixels(ORDER) > 0);
    }

    @Test
    public void nupAllocationZeroDisablesAndResetsOrderAndBorder() {
        AlertDialog dialog = open(1, 1);
        Spinner allocation = dialog.findViewById(R.id.print_n_up_allocation_spinner);
        Spinner order = dialog.findViewById(R.id.print_n_up_order_spinner);
        CheckBox border = dialog.findViewById(R.id.print_n_up_border_switch);
        // Allocation 3 enables the order spinner and the border switch, so they are set away from
        // their defaults first.
        allocation.setSelection(3);
        order.setSelection(2);
        idle();
        border.performClick();
        assertTrue(order.isEnabled() && border.isEnabled() && border.isChecked());
        // Allocation 0 disables order, border and its label, unchecks border and sets order back
        // to 0; OK then commits all three as 0.
        allocation.setSelection(0);
        idle();
        assertFalse(order.isEnabled() || border.isEnabled() || border.isChecked());
        assertFalse(dialog.findViewById(R.id.print_n_up_border_textview).isEnabled());
        assertEquals(0, order.getSelectedItemPosition());
        ok(dialog);
        assertEquals(0, act.mPrintInfo.getNupType() + act.mPrintInfo.getNupOrder()
                + act.mPrintInfo.getNupBorder());
    }

    @Test
    public void previewSwitchInPortraitAndRelayoutOnRotation() {
        View preview = act.findViewById(R.id.print_main_ll_child_preview);
        // In portrait the switch flips the preview between GONE and VISIBLE; the third click hides
        // it again before the rotation.
        act.findViewById(R.id.print_preview_display_switch).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        act.findViewById(R.id.print_preview_display_switch).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        act.findViewById(R.id.print_preview_display_switch).performClick();

        // The preview was hidden before rotating, so this shows that landscape removes the switch
        // and shows the preview anyway, laid out vertically, with the colour layer still drawn.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertEquals(View.GONE, visibility(R.id.print_preview_display_switch));
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(LinearLayout.VERTICAL,
                ((LinearLayout) act.findViewById(R.id.print_simple_preview_layer_0).getParent()).getOrientation());
        assertTrue(pixels(COLOUR) > 0);

        // Back in portrait the switch returns and the layer's parent is horizontal again.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.print_preview_display_switch));
        assertEquals(LinearLayout.HORIZONTAL,
                ((LinearLayout) act.findViewById(R.id.print_simple_preview_layer_0).getParent()).getOrientation());
    }

    /** The dialog opened at (group, child) as the system restores it in a new process. */
    AlertDialog restoredInNewProcess(int group, int child, Class<?> dialog, String field) throws Exception {
        // Opens the dialog, saves state and destroys the activity, then uses reflection to set the
        // dialog class's static field to null, since a fresh process would not have it. The
        // activity is rebuilt from the saved bundle, and the dialog fragment restored under its
        // simple class name is returned.
        open(group, child);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        Field shared = dialog.getDeclaredField(field);
        shared.setAccessible(true);
        shared.set(null, null);
        controller = Robolectric.buildActivity(PrintActivity.class, intent).setup(saved);
        act = controller.get();
        idle();
        return (AlertDialog) ((DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(dialog.getSimpleName())).getDialog();
    }

    @Test
    public void dialogsRestoredAfterProcessDeathStillCommit() throws Exception {
        // Each of the three restored dialogs must still carry its change back to the activity and
        // its row after the static field is gone.
        AlertDialog dialog = restoredInNewProcess(0, 0, PrintCopiesSelectDialogFragment.class, "settings");
        edit(dialog, R.id.print_copies_num_edit, "4");
        ok(dialog);
        assertEquals("4", rowText(0, 0));
        dialog = restoredInNewProcess(0, 1, PrintSettingPageSelectDialogFragment.class, "pageSetting");
        dialog.findViewById(R.id.print_setting_page_select_radioButton_select).performClick();
        edit(dialog, R.id.print_start_page_edit, "2");
        ok(dialog);
        assertEquals(2, act.mPrintInfo.getPageStart());
        assertEquals(act.getResources().getStringArray(R.array.print_page_select_type)[1], rowText(0, 1));
        dialog = restoredInNewProcess(1, 1, PrintNupSettingDialogFragment.class, "settings");
        ((Spinner) dialog.findViewById(R.id.print_n_up_allocation_spinner)).setSelection(2);
        idle();
        ok(dialog);
        assertEquals(act.getResources().getStringArray(R.array.print_nup_detail_allocation)[2], rowText(1, 1));
    }

    @Test
    public void settingsSurviveClosingAndReopening() {
        AlertDialog dialog = open(0, 0);
        edit(dialog, R.id.print_copies_num_edit, "5");
        ok(dialog);
        changeAll();
        // The activity is fully destroyed and a new one is launched with no saved state, so the
        // values can only come from what the activity stored.
        controller.pause().stop().destroy();
        launch();
        assertEquals("5", rowText(0, 0));
        assertEquals("x5", copiesLabel());
        assertEquals(1, ((Spinner) row(0, 2).findViewById(R.id.SpinnerValue)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) row(2, 0).findViewById(R.id.SpinnerValue)).getSelectedItemPosition());
        // Row (0, 5) is the punch switch turned on by changeAll.
        assertTrue(((CheckBox) row(0, 5).findViewById(R.id.SwitchValue)).isChecked());
        assertTrue(pixels(STAPLE) > 0 && pixels(DUPLEX) > 0);
        assertEquals(View.VISIBLE, visibility(R.id.print_simple_preview_shift));
    }

    @Test
    public void savedRowHoldsEachFieldInItsColumn() {
        PrintPatternTable table = new PrintPatternTable();
        table.setCopies(7);
        table.setPageSelect(1);
        table.setPageStart(3);
        table.setPageEnd(9);
        table.setColor(1);
        table.setSort(1);
        table.setShift(1);
        table.setPunch(1);
        table.setStaple(4);
        table.setPrintKind(2);
        table.setNupType(5);
        table.setNupOrder(2);
        table.setNupBorder(1);
        table.setOrientation(1);
        table.setTray(6);
        PrintSettingDbHelper helper = new PrintSettingDbHelper(act);
        // Saving twice must still leave a single row, as the count of 1 checks.
        helper.saveSettings(table);
        helper.saveSettings(table);
        // Order is copies, page select, start, end, colour, sort, shift, punch, staple, print
        // kind, n-up type, order, border, orientation, tray.
        int[] expected = {7, 1, 3, 9, 1, 1, 1, 1, 4, 2, 5, 2, 1, 1, 6};
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM printsetting", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            for (int i = 0; i < expected.length; i++) {
                // Column 0 is skipped, so the 15 fields must sit in columns 1 to 15 in that order;
                // a failure names the column.
                assertEquals(c.getColumnName(i + 1), expected[i], c.getInt(i + 1));
            }
        }
        // Reads the same row back through loadSettings and checks every getter in the same order.
        PrintPatternTable back = helper.loadSettings();
        int[] read = {back.getCopies(), back.getPageSelect(), back.getPageStart(), back.getPageEnd(),
                back.getColor(), back.getSort(), back.getShift(),
                back.getPunch(), back.getStaple(), back.getPrintKind(), back.getNupType(),
                back.getNupOrder(), back.getNupBorder(), back.getOrientation(), back.getTray()};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("field " + i, expected[i], read[i]);
        }
    }
}
