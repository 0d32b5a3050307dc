/*
 * Dialog that lists the rules of the static currentInfo as checkable rows and counts down a number
 * of seconds equal to its copies value. Continue hands the rows, converted to SDK rules, to the
 * listener with an abort flag of false, and Cancel reports true. When the timer runs out it
 * reports a timeout and dismisses the dialog. currentInfo and remainingMillis are static, so a
 * dialog rebuilt after recreation shows the same info and resumes the countdown; newInstance must
 * run first to set them and reset the remaining time.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.util.Logger;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.a.d;
import jp.co.dalvolor.sdk.a.e;

public class ConfirmRuleExecutionDialogFragment extends DialogFragment
implements android.content.DialogInterface.OnCancelListener,
android.content.DialogInterface.OnClickListener {
	private static final String TAG = ConfirmRuleExecutionDialogFragment.class.getSimpleName();
	/**
	 * Shared by every instance and replaced by each newInstance call.
	 */
	private static RuleInfo currentInfo = null;
	/**
	 * Last time left reported by the timer; 0 means a fresh countdown starts.
	 */
	private static long remainingMillis = 0;
	private Dialog dialog = null;
	private View contentView = null;
	private TextView timerText = null;
	ConfirmRuleExecutionListener listener = null;
	RuleListAdapter adapter = null;
	RuleCountDownTimer countDownTimer = null;

	public static ConfirmRuleExecutionDialogFragment newInstance(RuleInfo info, ConfirmRuleExecutionListener listener) {
		ConfirmRuleExecutionDialogFragment fragment = new ConfirmRuleExecutionDialogFragment();
		fragment.listener = listener;
		currentInfo = info;
		remainingMillis = 0;

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Replaces the listener given to newInstance with the activity, and throws if the
			// activity does not implement the listener interface.
			listener = (ConfirmRuleExecutionListener)activity;
		} catch(ClassCastException e) {
			throw new ClassCastException("Activity not implements DialogListener.");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		return;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<RuleItem> items = null;

		// The timer stops first so that onFinish cannot also report a timeout after the user has
		// chosen.
		if (DialogInterface.BUTTON_POSITIVE == which) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			if (listener != null) {
				items = adapter.getItems();
				// Nothing is reported for an empty list; with three rows, 3 is passed as a short
				// together with three rules, one converted from each row.
				if (items.size() > 0) {
					int itemCount = items.size();
					e[] rules = new e[itemCount];
					for (int i=0; i<itemCount; i++) {
						rules[i] = items.get(i).toSdkRule();
					}
					listener.onConfirmRuleExecutionCompleate(false, (short)itemCount, rules);
				}
			}
		}

		if (DialogInterface.BUTTON_NEGATIVE == which) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			if (listener != null) {
				items = adapter.getItems();
				if (items.size() > 0) {
					// Cancel also reports only when there are rows, passing zero and no rules.
					listener.onConfirmRuleExecutionCompleate(true, (short)0, null);
				}
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		Dialog dialog = null;
		Activity activity = getActivity();
		LayoutInflater inflater = null;
		View view = null;
		TextView text = null;

		if (activity != null) {
			inflater = activity.getLayoutInflater();
		}

		if (inflater != null) {
			view = inflater.inflate(R.layout.confirm_rule_execution_dialog, null);
			// If the activity, the view or currentInfo is missing, null is returned as the dialog.
			if(view != null && currentInfo != null){
				text = (TextView)view.findViewById(R.id.rule_execute_file_name);
				if (text != null) {
					text.setText(currentInfo.getMessage());
				}
				text = null;

				text = (TextView)view.findViewById(R.id.rule_execute_server_message);
				if (text != null) {
					text.setText(currentInfo.getName().trim());
				}
				text = null;

				text = (TextView)view.findViewById(R.id.rule_execute_timer_message);
				if (text != null) {
					short copies = 0;
					copies = currentInfo.getCopies();
					text.setText(String.format(getString(R.string.confirm_rule_execute_dialog_message_timer), copies));
					timerText = text;
				}
				// a recreated dialog resumes the countdown where it stopped
				long counts = currentInfo.getCopies() * 1000;
				if (remainingMillis > 0) {
					countDownTimer = new RuleCountDownTimer(remainingMillis, 1000);
					countDownTimer.start();
				} else {
					countDownTimer = new RuleCountDownTimer(counts, 1000);
					countDownTimer.start();
					// Recorded immediately so that a recreation before the first tick resumes the
					// countdown instead of restarting it.
					remainingMillis = counts;
				}

				ListView scrollView = (ListView)view.findViewById(R.id.rule_execution_listview);
				ArrayList<RuleItem> items = new ArrayList<RuleItem>();
				short pages = currentInfo.getPages();
				d[] rules = currentInfo.getSettings();
				// Only the first getPages entries of the settings are read, and null entries are
				// skipped, so the list can be shorter than the page count.
				for (int page=0; page<pages; page++) {
					if (rules[page] != null) {
						items.add(new RuleItem(rules[page]));
					}
				}

				Context context = view.getContext();

				// An existing adapter is reused, so the items built above are not shown when this
				// same instance rebuilds its dialog.
				if (adapter == null) {
					adapter = new RuleListAdapter(context, R.layout.confirm_rule_execution_list_item, items);
				}
				scrollView.setAdapter(adapter);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.confirm_rule_execute_dialog_title)
				.setPositiveButton(R.string.confirm_rule_execute_button_continue, this)
				.setNegativeButton(R.string.dialog_cancel, this)
				.setView(view);

				dialog = builder.create();
				// Touches outside do not close the dialog, and key events are routed to
				// ConfirmRuleKeyListener.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new ConfirmRuleKeyListener(this));
				this.dialog = dialog;
				contentView = view;
			}
		} else {
			Logger.log(TAG, "Failed to create dialog.");
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling here stops the timer from calling back into a destroyed fragment.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}


	/**
	 * Renders each RuleItem as a checkbox row; rows not marked default-on are disabled and drawn
	 * in the resource colors, while the others use a transparent background and white text.
	 */
	public class RuleListAdapter extends ArrayAdapter<RuleItem> {
		private LayoutInflater inflater = null;
		ArrayList<RuleItem> items = null;

		public RuleListAdapter(Context context, int textViewResourceId,
				ArrayList<RuleItem> items) {
			super(context, textViewResourceId, items);

			this.items = items;

			this.inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		public ArrayList<RuleItem> getItems() {
			return items;
		}

		public void refresh() {
			notifyDataSetChanged();
			// Relies on contentView, which is set only after onCreateDialog has built the dialog.
			ListView listView = (ListView)contentView.findViewById(R.id.rule_execution_listview);
			listView.invalidateViews();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = this.inflater.inflate(R.layout.confirm_rule_execution_list_item, null);
			}

			RuleItem item = items.get(position);
			if (item != null) {
				CheckBox checkbox = (CheckBox)view.findViewById(R.id.rule_execute_checkbox);
				TextView display_name = (TextView)view.findViewById(R.id.rule_execute_display_name);
				display_name.setText(item.getTitle().trim());

				// The new listener is attached before setChecked, so the change that setChecked
				// triggers goes to this position's listener rather than to one left on a recycled
				// view.
				checkbox.setOnCheckedChangeListener(new RuleCheckedChangeListener(this, position));
				checkbox.setChecked(item.isSelected());
				checkbox.setEnabled(item.isDefaultOn());

				if (item.isDefaultOn()) {
					view.setBackgroundColor(Color.TRANSPARENT);
					display_name.setTextColor(Color.WHITE);
				} else {
					Resources res = getResources();
					view.setBackgroundColor(res.getColor(R.color.rbp_item_enabled_background));
					display_name.setTextColor(res.getColor(R.color.rbp_item_enabled_forecolor));
				}
			}

			return view;
		}
	}

	/**
	 * Updates the timer text every second and stores the time left in the static field for
	 * recreation.
	 */
	public class RuleCountDownTimer extends CountDownTimer {

		public RuleCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (timerText != null) {
				String timerString = String.format(getString(R.string.confirm_rule_execute_dialog_message_timer), 0);
				timerText.setText(timerString);
			}

			if (listener != null) {
				// Reports the timeout with the current info before dismissing the dialog.
				listener.onConfirmRuleExecutionTimeOver(currentInfo);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (timerText != null) {
				// Seconds are truncated: 4600 ms left shows 4.
				String timerString = String.format(getString(R.string.confirm_rule_execute_dialog_message_timer), (millisUntilFinished / 1000));
				timerText.setText(timerString);
			}

			remainingMillis = millisUntilFinished;
		}
	}
}
