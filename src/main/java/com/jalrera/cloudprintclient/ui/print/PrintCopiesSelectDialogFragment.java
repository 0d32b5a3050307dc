/*
 * Edits a copy count in a dialog with plus and minus buttons around a text field, then writes the
 * result into a shared PrintPatternTable. newInstance stores the starting, lowest and highest
 * counts as arguments and keeps the table in a static field. onCreateDialog reads the counts back,
 * from the arguments or from saved state, and builds the view. Each plus or minus tap reparses the
 * field, steps and clamps the count and writes it back. OK parses once more, falls back to 1 when
 * the value is out of range, stores it through setCopies and notifies the listener.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.util.Logger;

/**
 * Dialog for entering a copy count with plus/minus buttons and an edit field. OK writes the value
 * into the shared settings through setCopies.
 */
public class PrintCopiesSelectDialogFragment extends PrintValueSettingDialogFragment
											implements DialogInterface.OnClickListener, View.OnClickListener{

	private static final String TAG = PrintCopiesSelectDialogFragment.class.getSimpleName();
	/**
	 * Current, lowest and highest allowed counts, filled in onCreateDialog; onSaveInstanceState
	 * saves them under the same keys that onCreateDialog reads.
	 */
	public int copies;
	public int minCopies;
	public int maxCopies;
	/**
	 * Set in onCreateDialog; both click handlers do nothing while it is null.
	 */
	private EditText copiesEdit;
	/**
	 * Static, so every instance shares the table last passed to newInstance. A dialog restored in
	 * a new process takes the activity's table in onCreateDialog.
	 */
	private static PrintPatternTable settings;
	
	Dialog copiesDialog = null;

	/**
	 * The starting count written under "start_num" comes from printSettings.getCopies(), while
	 * curCopies only goes to createArguments. When createArguments gives null, the fragment is
	 * returned without arguments, table or listener.
	 */
	public static PrintCopiesSelectDialogFragment newInstance(
													final int curCopies,
													final int minCopies,
													final int maxCopies,
													final PrintPatternTable printSettings,
													final OnUpdateValuesListener listener){
		PrintCopiesSelectDialogFragment fragment = new PrintCopiesSelectDialogFragment();
		Bundle args = createArguments(curCopies);
		if (args != null){
			args.putInt("start_num", printSettings.getCopies());
			args.putInt("min_num", minCopies);
			args.putInt("max_num", maxCopies);
			fragment.setArguments(args);
			PrintCopiesSelectDialogFragment.settings = printSettings;
			fragment.listener = listener;
		}else{
			Logger.error(TAG, "createArguments returns null.");
		}
		return fragment;
	}	
	
	/**
	 * Returns the parsed integer, or defaultValue for null, empty or non-numeric text. For example
	 * "12" gives 12, while "" or "1.5" gives defaultValue; a sign is accepted, so "-3" gives -3.
	 */
	public int parseCopies(final String number, final int defaultValue){
		int copies = defaultValue;
		if (!TextUtils.isEmpty(number)){
			Integer value = null;
			
			try{
				value = Integer.parseInt(number);
			}catch(NumberFormatException e){
				//無視...defaultValueが返る
			}
			
			if (value != null){
				copies = value.intValue();
			}
		}
		return copies;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		if (whichButton == Dialog.BUTTON_POSITIVE){
			// Copies欄の情報を取得
			if (null == copiesEdit){
				return;
			}

			Editable editable = copiesEdit.getText();
			if (null == editable){
				return;
			}
			// One below the minimum makes unparseable text fail the range test. For example, with
			// a range of 1 to 999, "abc" parses to 0 and "1500" is above 999, so both end up as 1.
			int defaultCopies = minCopies - 1;
			copies = parseCopies(editable.toString(), defaultCopies);
			if (minCopies > copies || copies > maxCopies){
				copies = 1;
			}
			
			// コピー部数を設定
			settings.setCopies(copies);
			
			if (listener != null){
				listener.onUpdateValues(1);					
			}
		}
		
	}

	/**
	 * Reparses the field on every tap with minCopies as the fallback, so a typed value is the
	 * starting point for the step; any view other than the two buttons just rewrites the parsed
	 * value.
	 */
	@Override
	public void onClick(final View view) {
		if (view == null){
			return;
		}
		
		int viewId = view.getId();
		
		// Copies欄の情報を取得
		if (null == copiesEdit){
			return;
		}
		Editable editable = copiesEdit.getText();
		if (editable != null){
			copies = parseCopies(editable.toString(), minCopies);
		}

		// 「＋」ボタン押下時、
		// 既に最大値ならそのまま
		// そうでないなら1を足して表示
		if (viewId == R.id.print_plus){
			// Increments first and pins the result at maxCopies, so with a maximum of 99, 98
			// becomes 99 and 99 stays 99.
			if (++copies >= maxCopies){
				copies = maxCopies;
			}
		}
		// 「−」ボタン押下時、
		// 既に最小値ならそのまま
		// そうでないなら1を引いて表示
		else if (viewId == R.id.print_minus){
			// Decrements first, and reaching or passing minCopies pins the value at minCopies.
			if (--copies <= minCopies){
				copies = minCopies;
			}
		}
		
		super.setValueText(copiesEdit, copies);
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		super.onCreateDialog(bundle);
		Activity activity = getActivity();
		if (null == activity){
			Logger.error(TAG, "getActivity() returns null.");
		}else{
			// Restored in a new process, the static table is empty: the screen's own settings
			// and listener take its place.
			if (settings == null){
				settings = ((PrintActivity) activity).mPrintInfo;
				listener = (PrintActivity) activity;
			}
			// 渡されたオプションを取得
			if (bundle == null){
				// A first creation reads the counts from newInstance's arguments; on recreation,
				// the else branch reads what onSaveInstanceState wrote.
				Bundle arguments = getArguments();
				if (arguments != null){
					copies = arguments.getInt("start_num");
					minCopies = arguments.getInt("min_num");
					maxCopies = arguments.getInt("max_num");
				}
			}else{
				copies = bundle.getInt("start_num");
				minCopies = bundle.getInt("min_num");
				maxCopies = bundle.getInt("max_num");
			}
			
			// ダイアログ生成
			final LayoutInflater inflater = activity.getLayoutInflater();
			if (null != inflater){
				View view = inflater.inflate(R.layout.print_copies_select_dialog, null);
				if (null != (view)){
					Button button = (Button) view.findViewById(R.id.print_plus);
					if (null != button){
						button.setOnClickListener(this);
						
						button = (Button) view.findViewById(R.id.print_minus);
						button.setOnClickListener(this);
					}
					EditText edit = (EditText) view.findViewById(R.id.print_copies_num_edit);
					copiesEdit = edit;
					if (null != edit){
						edit.setText(Integer.toString(copies));
						edit.setOnFocusChangeListener(new CopiesFocusListener(this));
					}
					
					copiesDialog = new AlertDialog.Builder(activity)
														.setTitle(R.string.print_setting_copies_num_select_title)
														.setPositiveButton(android.R.string.ok, this)
														.setNegativeButton(R.string.dialog_cancel, this)
														.setView(view)
														.create();
				}
			}else{
				Logger.error(TAG, "Failed to create dialog.");
			}
		}
		// Null when there is no activity or no inflater.
		return copiesDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null){
			outState.putInt("start_num", copies);
			outState.putInt("min_num", minCopies);
			outState.putInt("max_num", maxCopies);
		}
		
	}
}
