/*
 * Dialog fragment that lets the user print all pages or a start-to-end range, editing each bound
 * by typing or with plus and minus buttons. newInstance puts the current choice into the arguments
 * and stores the PrintPatternTable in a static field. onCreateDialog reads the values back from
 * the arguments or, after recreation, from the saved state, then builds the views and wires this
 * class as click listener. Pressing OK clamps the typed bounds to 1..9999, writes page select,
 * start and end into the shared PrintPatternTable and calls the listener with id 1. Cancel leaves
 * the settings untouched.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.util.Logger;

/**
 * Dialog fragment for selecting the range of pages to print.
 */
public class PrintSettingPageSelectDialogFragment extends PrintValueSettingDialogFragment implements
		DialogInterface.OnClickListener, View.OnClickListener{
	private static final String TAG = PrintSettingPageSelectDialogFragment.class.getSimpleName();
	// Field definition
	/**
	 * all pages
	 */
	boolean isAll;
	/**
	 * list size for the radio button enabled
	 */
	private int listSize;
	/**
	 * Working copies of the bounds; the plus and minus buttons and OK refresh them from the text
	 * fields, and onSaveInstanceState saves them.
	 */
	private int startPage;
	private int endPage;
	/**
	 * page setting
	 */
	private static PrintPatternTable pageSetting = null;
    // Views
	/**
	 * radio button for all pages
	 */
	private RadioButton allRadio = null;
	/**
	 * radio button for the pages specified
	 */
	private RadioButton selectRadio = null;
	/** EditText for starting page designation */
	EditText startPageEdit = null;
	/** EditText for ending page designation */
	private EditText endPageEdit = null;
	/** plus button for starting page */
	private View startPlusButton = null;
	/** minus button for starting page */
	private View startMinusButton = null;
	/** plus button for ending page */
	private View endPlusButton = null;
	/** minus button for ending page */
	private View endMinusButton = null;
    /**
     * Built in onCreateDialog and returned from it; it stays null when no activity is attached on
     * the first call.
     */
    Dialog dialog = null;

	// public methods
    /**
     * Create dialog fragment and initialize arguments.
     * @param	valueId		dialog asks user to set value for this value id.
     * @param	pageSetting	print setting holding the page selection.
     * @param	l		listener notified when the values are updated.
     * @return	New dialog fragment.
     */
	public static PrintSettingPageSelectDialogFragment newInstance(
			int valueId,
			PrintPatternTable pageSetting,
			OnUpdateValuesListener l
			) {
		// pageSetting must not be null, since its page select, start and end are read to fill the
		// arguments.
		PrintSettingPageSelectDialogFragment fragment = new PrintSettingPageSelectDialogFragment();
		Bundle bundle = createArguments(valueId);
		if (bundle != null) {

            // Page select 0 means all pages; any other value opens the dialog with the range
            // chosen.
            if (pageSetting.getPageSelect() == 0) {
            	bundle.putBoolean("is_all", true);
            } else {
            	bundle.putBoolean("is_all", false);
            }
            // List size is fixed at 9999, which enables the range radio button in onCreateDialog,
            // since that button needs a size above 1.
            bundle.putInt("list_size", 9999);
            bundle.putInt("start_page", pageSetting.getPageStart());
            bundle.putInt("end_page", pageSetting.getPageEnd());
            // Static, so the setting passed to the newest instance is the one every instance of
            // this dialog writes to on OK.
            PrintSettingPageSelectDialogFragment.pageSetting = pageSetting;
            // The listener is held only on this instance. After the system recreates the fragment
            // in a new process, onCreateDialog takes the activity for both.
            fragment.listener = l;
            fragment.setArguments(bundle);
        } else {
            Logger.log(TAG, "createArguments returns null.");
        }
		return fragment;
	}
	// private methods
	/**
	 * focus the starting page field and show the keyboard after a short delay
	 */
    final void showKeyboardDelayed() {
        // The 100 ms delay makes the keyboard request run from the thread's message queue after
        // the current event has been handled.
        Handler handler = new Handler();
        if (handler != null){
            startPageEdit.requestFocus();
            handler.postDelayed(new ShowSoftInputRunnable(this), 100);
        }
    }
	/**
	 * hide software keyboard
	 * @param et reference to the EditText with focus
	 */
	static void hideSoftInput(PrintSettingPageSelectDialogFragment fragment, EditText  et) {
        // Does nothing when the fragment is detached from its activity or no input method service
        // is found.
        Activity activity = fragment.getActivity();        // 上位側Activityを取得
        if(activity != null){
            InputMethodManager imm =
                    (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen; only an
                // implicitly shown one is hidden.
                imm.hideSoftInputFromWindow(
                        et.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    );
            }
        }
	}
	/**
	 * common processing for select all pages
	 * @param allPages true if selecting all pages
	 */
    private void setAllPages(final boolean allPages) {
        // Keeps both radios, both text fields and all four buttons consistent with one flag; the
        // range inputs are enabled only when not printing all pages.
        isAll = allPages;
        if(allRadio != null){
            allRadio.setChecked(isAll);
            allRadio.invalidate();
        }
        if(selectRadio != null) {
            selectRadio.setChecked(!isAll);
            selectRadio.invalidate();
        }
        if(startPageEdit != null){
            startPageEdit.setEnabled(!isAll);
            startPageEdit.setFocusable(!isAll);
            startPageEdit.setFocusableInTouchMode(!isAll);
            // Only switching to a range moves focus to the start field and brings up the keyboard.
            if (!isAll) {
                showKeyboardDelayed();
            }
        }
        if(endPageEdit != null){
            endPageEdit.setEnabled(!isAll);
            endPageEdit.setFocusable(!isAll);
            endPageEdit.setFocusableInTouchMode(!isAll);
        }

        if(startPlusButton!=null){
            startPlusButton.setEnabled(!isAll);
        }
        if(startMinusButton!=null){
            startMinusButton.setEnabled(!isAll);
        }
        if(endPlusButton!=null){
            endPlusButton.setEnabled(!isAll);
        }
        if(endMinusButton!=null){
            endMinusButton.setEnabled(!isAll);
        }
    }
    /**
     * Returns the default for null, empty or non-numeric text, and otherwise the parsed value,
     * which may be zero or negative: "abc" gives the default and "-3" gives -3.
     */
    public int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                /* Do nothing */
            }
        }
        return result;
    }
    // Interface [DialogInterface.OnClickListener]
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the OK button changes anything; Cancel falls to default and leaves the settings as
		// they were.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
			    if (startPageEdit != null) {
			        final Editable startPageEditText = startPageEdit.getText();
                    if (startPageEditText != null) {
                        // An empty, non-numeric or out-of-range start becomes 1: "0" and "12000"
                        // both give 1, while "7" stays 7.
                        startPage = parseIntOrDefault(startPageEditText.toString(), 1);
                        if (startPage < 1) {
                            startPage = 1;
                        }
                        if (9999 < startPage) {
                            startPage = 1;
                        }

                    }
			    }
                if (endPageEdit != null) {
                    final Editable endPageEditText = endPageEdit.getText();
                    if (endPageEditText != null) {
                        // An empty or non-positive end means up to page 9999, and anything larger
                        // is capped at 9999: "" gives 9999, and "20" stays 20.
                        endPage = parseIntOrDefault(endPageEditText.toString(), 0);
                        if (endPage < 1) {
                            endPage = 9999;
                        }
                        if (9999 < endPage) {
                            endPage = 9999;
                        }

                    }
                }
                // A start past the end does not swap them; the end opens to 9999 instead, so start
                // 8 and end 3 become 8 to 9999.
                if (startPage > endPage) {
                    endPage = 9999;
                }
                // All pages stores page select 0 with start and end both set to 1, discarding the
                // typed range.
                if (isAll) {
                    pageSetting.setPageSelect(0);
                    pageSetting.setPageStart(1);
                    pageSetting.setPageEnd(1);
                } else {
                    pageSetting.setPageSelect(1);
                    pageSetting.setPageStart(startPage);
                    pageSetting.setPageEnd(endPage);
                }
                // Page selection successfully updated.
                if (listener != null) {
                    // The fixed id 1 is sent, not the valueId held by the base class.
                    listener.onUpdateValues(1);
                }
				break;
			default:
				break;
		}
	}
	// Interface [View.OnClickListener]
	@Override
	public void onClick(View v) {
		if (v != null) {
			// The radio buttons switch the mode; the four step buttons parse their field, move it
			// by one and write it back with the cursor at the end.
			switch(v.getId()) {
				case R.id.print_setting_page_select_radioButton_all:
                    // Select all.
                    setAllPages(true);
					break;
				case R.id.print_setting_page_select_radioButton_select:
                    // Select specified pages.
                    setAllPages(false);
					break;
                case R.id.print_start_page_minus: {
                    if(!(startPageEdit ==null)){
                        final Editable startPageSettingText = startPageEdit.getText();
                        if (startPageSettingText != null) {
                            // Unparsable text counts as 1, and the result is floored at 1, so
                            // minus on an empty field shows 1: "1" gives 0 and then 1.
                            startPage = parseIntOrDefault(startPageSettingText.toString(), 1);
                        }
                        --startPage;
                        if (startPage < 1) {
                            startPage = 1;
                        }
                        super.setValueText(startPageEdit, startPage);
                    }
                    break;
                }
                case R.id.print_start_page_plus: {
                    if(!(startPageEdit ==null)){
                        final Editable startPageSettingText = startPageEdit.getText();
                        if (startPageSettingText != null) {
                            startPage = parseIntOrDefault(startPageSettingText.toString(), 1);
                        }
                        ++startPage;
                        // Plus stops at 9999: "9999" gives 10000, which is capped back to 9999.
                        if(startPage >= 9999){
                            startPage = 9999;
                        }
                        super.setValueText(startPageEdit, startPage);
                    }
                    break;
                }
                case R.id.print_end_page_minus: {
                    if(!(endPageEdit ==null)){
                        final Editable endPageSettingText = endPageEdit.getText();
                        if (endPageSettingText != null) {
                            // Here the default is 1, unlike OK, which treats unparsable end text
                            // as 9999; "5" goes to 4, and anything at or below 1 shows 1.
                            endPage = parseIntOrDefault(endPageSettingText.toString(), 1);
                        }
                        --endPage;
                        if (endPage <= 1) {
                            endPage = 1;
                        }
                        super.setValueText(endPageEdit, endPage);
                    }
                    break;
                }
                case R.id.print_end_page_plus: {
                    if(!(endPageEdit ==null)){
                        final Editable endPageSettingText = endPageEdit.getText();
                        if (endPageSettingText != null) {
                            endPage = parseIntOrDefault(endPageSettingText.toString(), 1);
                        }
                        ++endPage;
                        // The end is capped at 9999 the same way; the step buttons do not keep
                        // start at or below end, and only OK adjusts that.
                        if(endPage >= 9999){
                            endPage = 9999;
                        }
                        super.setValueText(endPageEdit, endPage);
                    }
                    break;
                }
				default:
					break;
			}
		}
	}
	// Super class overrides
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// On first creation the values come from the arguments newInstance set; after recreation,
		// the values onSaveInstanceState stored under the same keys take their place.
		if (savedInstanceState == null) {
			isAll = getArguments().getBoolean("is_all");
			listSize = getArguments().getInt("list_size");
			startPage = getArguments().getInt("start_page");
			endPage = getArguments().getInt("end_page");
		} else {
			isAll = savedInstanceState.getBoolean("is_all");
			listSize = savedInstanceState.getInt("list_size");
			startPage = savedInstanceState.getInt("start_page");
			endPage = savedInstanceState.getInt("end_page");
		}
		
		Activity activity = getActivity();
        if (activity == null) {
            Logger.log(TAG, "getActivity() returns null.");
        } else {
            // Restored in a new process, the static setting is empty: the screen's own settings
            // and listener take its place.
            if (pageSetting == null) {
                // The host must be a PrintActivity; otherwise the cast throws ClassCastException.
                pageSetting = ((PrintActivity) activity).mPrintInfo;
                listener = (PrintActivity) activity;
            }
            LayoutInflater inflater = activity.getLayoutInflater();
            if (inflater != null) {
                View view = inflater.inflate(R.layout.print_page_select_dialog, null);
                if (view != null) {

                    ScrollView scrollView = (ScrollView) view.findViewById(R.id.print_setting_page_select_scrollview);
                    if (scrollView != null) {
                        // Starts the dialog scrolled to its top.
                        scrollView.scrollTo(0, 0);
                    }

                    // The radios start from the working flag and report clicks to onClick(View),
                    // which calls setAllPages.
                    allRadio = (RadioButton) view.findViewById(R.id.print_setting_page_select_radioButton_all);
                    if (allRadio != null) {
                        allRadio.setChecked(isAll);
                        allRadio.setOnClickListener(this);
                    }
                    selectRadio =
                            (RadioButton) view.findViewById(R.id.print_setting_page_select_radioButton_select);
                    if (selectRadio != null) {
                        selectRadio.setChecked(!isAll);
                        selectRadio.setOnClickListener(this);
                        // Range selection is allowed only when more than one page is listed;
                        // newInstance always passes 9999.
                        final boolean selectable = (1 < listSize);
                        selectRadio.setEnabled(selectable);
                    }
                    // Each step button is kept in its field only if found in the layout, so
                    // setAllPages skips any that are missing.
                    Button startPlusButtonTmp = (Button) view.findViewById(R.id.print_start_page_plus);
                    if (startPlusButtonTmp != null) {
                        startPlusButtonTmp.setOnClickListener(this);
                        startPlusButton = startPlusButtonTmp;
                        startPlusButton.setEnabled(!isAll);
                    }
                    Button startMinusButtonTmp = (Button) view.findViewById(R.id.print_start_page_minus);
                    if (startMinusButtonTmp != null) {
                        startMinusButtonTmp.setOnClickListener(this);
                        startMinusButton = startMinusButtonTmp;
                        startMinusButton.setEnabled(!isAll);
                    }
                    Button endPlusButtonTmp = (Button) view.findViewById(R.id.print_end_page_plus);
                    if (endPlusButtonTmp != null) {
                        endPlusButtonTmp.setOnClickListener(this);
                        endPlusButton = endPlusButtonTmp;
                        endPlusButton.setEnabled(!isAll);
                    }
                    Button endMinusButtonTmp = (Button) view.findViewById(R.id.print_end_page_minus);
                    if (endMinusButtonTmp != null) {
                        endMinusButtonTmp.setOnClickListener(this);
                        endMinusButton = endMinusButtonTmp;
                        endMinusButton.setEnabled(!isAll);
                    }
                    startPageEdit = (EditText) view.findViewById(R.id.print_start_page_edit);
                    if (startPageEdit != null) {
                        // The field shows the working value, which after recreation is the saved
                        // value rather than the argument.
                        startPageEdit.setText(Integer.toString(startPage));
                        startPageEdit.setEnabled(!isAll);
                        startPageEdit.setFocusable(!isAll);
                        startPageEdit.setOnFocusChangeListener(new PageSelectFocusListener(this));
                    }
                    endPageEdit = (EditText) view.findViewById(R.id.print_end_page_edit);
                    if (endPageEdit != null) {
                        endPageEdit.setText(Integer.toString(endPage));
                        endPageEdit.setEnabled(!isAll);
                        endPageEdit.setFocusable(!isAll);
                        endPageEdit.setOnFocusChangeListener(new PageSelectFocusLostListener(this));
                    }


                    // OK and Cancel both go to this class's onClick(DialogInterface, int), which
                    // acts on OK only.
                    dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.print_setting_page_select_title)
                            .setPositiveButton(android.R.string.ok, this)
                            .setNegativeButton(R.string.dialog_cancel, this)
                            .setView(view)
                            .create();
                }
            }

            // If the layout could not be inflated, a plain dialog with the title and an OK button
            // is used instead.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.print_setting_page_select_title)
                        .setPositiveButton(android.R.string.ok, this)
                        .create();
            }
        }
        return dialog;
    }
    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the mode and working bounds under the keys onCreateDialog reads; text typed but
		// not yet confirmed with a step button or OK is not among them.
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("is_all", isAll);
			outState.putInt("list_size", listSize);
			outState.putInt("start_page", startPage);
			outState.putInt("end_page", endPage);
		}
	}
}
