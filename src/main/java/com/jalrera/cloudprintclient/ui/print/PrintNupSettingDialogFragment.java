/*
 * Edits three N-up settings in a dialog and writes them to a shared PrintPatternTable on OK: the
 * page allocation and the page order, each picked in a spinner, and whether a border is drawn, set
 * with a checkbox. newInstance copies the table's current values into the fragment and keeps the
 * table in a static field. onCreateDialog fills the spinners from string arrays and preselects the
 * stored positions. Spinner selections update the indices as they change, and choosing the first
 * allocation entry greys out and resets the order and border controls. Cancel leaves the table
 * untouched.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.util.Logger;

public class PrintNupSettingDialogFragment extends PrintValueSettingDialogFragment
										implements DialogInterface.OnClickListener, AdapterView.OnItemSelectedListener{

	private static final String TAG = PrintNupSettingDialogFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by all instances and replaced on each newInstance call. A dialog
	 * restored in a new process takes the activity's table in onCreateDialog.
	 */
	private static PrintPatternTable settings = null;
	/**
	 * Root of the inflated layout, stored at the end of onCreateDialog; setOrderViewsEnabled does
	 * nothing until then.
	 */
	private View           dialogView = null;
	private Spinner        allocationSpinner = null;
	private Spinner        orderSpinner = null;
	private CheckBox       borderSwitch = null;
	/**
	 * Text of the selected spinner entries, kept alongside the indices; only the indices reach the
	 * table.
	 */
	private String         allocationValue = null;
	private String         orderValue = null;
	String                 nupSummary = null;
	/**
	 * Spinner positions, stored in the table unchanged, so position 0 of the allocation array is
	 * saved as type 0.
	 */
	private int            allocationIndex = 0;
	private int            orderIndex = 0;
	/**
	 * 1 means the border box is checked; it is package-visible, unlike the other state.
	 */
	int                    borderMode = 0;

	private ArrayAdapter<String> orderAdapter = null;

	/**
	 * Spinner rows use the app's item layout, while the opened drop-down uses the platform's
	 * standard one.
	 */
	private ArrayAdapter<String> createAdapter(Context context){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Takes the starting indices straight from the table, so each dialog opens on the table's
	 * current state; the table from any earlier call is replaced.
	 */
	public static PrintNupSettingDialogFragment newInstance(
													final PrintPatternTable printSettings,
													final OnUpdateValuesListener listener){

		PrintNupSettingDialogFragment fragment = new PrintNupSettingDialogFragment();
		fragment.allocationIndex = printSettings.getNupType();
		fragment.orderIndex = printSettings.getNupOrder();
		fragment.borderMode = printSettings.getNupBorder();
		fragment.listener = listener;
		PrintNupSettingDialogFragment.settings = printSettings;
		
		return fragment;		
	}

	/**
	 * Enables or disables the order label, the order spinner, the border label and the border
	 * checkbox together; views missing from the layout are skipped.
	 */
	private void setOrderViewsEnabled(boolean enabled){
		final int[] views = {
				R.id.print_n_up_order_textview,
				R.id.print_n_up_order_spinner,
				R.id.print_n_up_border_textview,
				R.id.print_n_up_border_switch
		};

		if (dialogView != null){
			for (int view : views){
				View target = dialogView.findViewById(view);
				if (target != null){
					target.setEnabled(enabled);
				}
			}
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int buttonId) {
		// Only OK writes. All three values are stored together, and then the listener is told.
		if (Dialog.BUTTON_POSITIVE == buttonId){
			// 呼び出し元に戻す
			settings.setNupType(allocationIndex);
			settings.setNupOrder(orderIndex);
			settings.setNupBorder(borderMode);
			
			if (listener != null){
				listener.onUpdateValues(1);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle bundle) {
		Dialog dialog = null;
		super.onCreateDialog(bundle);
		Activity activity = getActivity();
		
		if ((null != activity) && (null != activity.getLayoutInflater())){
			// Restored in a new process, the static table is empty: the screen's own settings
			// and listener take its place.
			if (settings == null){
				settings = ((PrintActivity) activity).mPrintInfo;
				listener = (PrintActivity) activity;
			}
			// ダイアログ生成
			final LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.print_n_up_setting_dialog, null);

			if (null != view){
				// スピナの設定
				Spinner spinner = (Spinner) view.findViewById(R.id.print_n_up_allocation_spinner);
				if (null != spinner){
					// The adapter holds every entry of the string array in array order, so that
					// order decides which index each choice saves.
					final ArrayAdapter<String> adapter = createAdapter(activity);
					for (String name : activity.getResources().getStringArray(R.array.print_nup_detail_allocation)){
						adapter.add(name);
					}
					spinner.setAdapter(adapter);
					spinner.setSelection(allocationIndex);
					spinner.setOnItemSelectedListener(this);
				}
				allocationSpinner = spinner;

				spinner = (Spinner) view.findViewById(R.id.print_n_up_order_spinner);
				if (null != spinner){
					orderAdapter = createAdapter(activity);
					for (String name : activity.getResources().getStringArray(R.array.print_nup_detail_order)){
						orderAdapter.add(name);
					}
					spinner.setAdapter(orderAdapter);
					spinner.setSelection(orderIndex);
					spinner.setOnItemSelectedListener(this);
				}
				orderSpinner = spinner;

				// チェックボックスの設定
				CheckBox checkbox;
				checkbox = (CheckBox) view.findViewById(R.id.print_n_up_border_switch);
				borderSwitch = checkbox;
				if (borderSwitch != null){
					// Any borderMode other than 1 leaves the box unchecked.
					checkbox.setChecked(borderMode == 1);
					checkbox.invalidate();
					checkbox.setOnCheckedChangeListener(new PrintNupCheckListener(this));
				}

				dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.print_menu_wording060)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(R.string.dialog_cancel, this)
					.setView(view)
					.create();
				// A touch outside the dialog does not close it.
				dialog.setCanceledOnTouchOutside(false);
				dialogView = view;
			}
		}else{
			Logger.error(TAG, "Failed to create dialog.");
		}
		return dialog;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parentView, final View targetView, final int position, final long id) {
		Activity activity = getActivity();
		// Both spinners share this listener, so the id of the parent view tells them apart.
		switch (parentView.getId()){
			case R.id.print_n_up_allocation_spinner: {
				String[] allocationValues = activity.getResources().getStringArray(R.array.print_nup_detail_allocation);
				// Position 0 disables the order and border controls, moves the order spinner to
				// its first entry and unchecks the border box; any other position enables them
				// again. In both cases the new position becomes allocationIndex.
				if (position == 0){
					setOrderViewsEnabled(false);
					allocationValue = allocationValues[position];
					if (orderSpinner != null){
						orderSpinner.setSelection(position);
					}
					if (borderSwitch != null){
						borderSwitch.setChecked(false);
					}
				}else{
					setOrderViewsEnabled(true);
					allocationValue = allocationValues[position];
				}
				allocationIndex = position;
			}
			break;

			case R.id.print_n_up_order_spinner: {
				String[] orderValues = activity.getResources().getStringArray(R.array.print_nup_detail_order);
				orderIndex = position;
				orderValue = orderValues[position];
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
		//過不足無し
	}
}
