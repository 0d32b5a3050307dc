package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import java.io.Serializable;

/**
 * Fragment class for DialogFragment interfaces.
 * This processes as a super class of defined inheritance from DialogFragment.
 */
public class PrintValueSettingDialogFragment extends DialogFragment {
	/** Value ID at creation. */
	protected int valueId;
	/**
	 * Called after a value is committed. It can be null, so callers check before use.
	 */
	protected PrintValueSettingDialogFragment.OnUpdateValuesListener listener;

	/**
	 * Creates the argument bundle holding the value id.
	 * @param id value id
	 * @return preference bundle instance to assign to DialogFragment
	 */
	public static Bundle createArguments(int id) {
		// The id is stored under "id" and read back into valueId in onActivityCreated.
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		return bundle;
	}

	/**
	 * Shows the value in the EditText and moves the cursor to its end.
	 * @param editText Target EditText.
	 * @param value value to set in decimal
	 */
	protected void setValueText(EditText editText, int value) {
		// A null EditText is ignored.
		if (editText != null) {
			final String valueText = Integer.toString(value);
			// Set the new string to be displayed.
			editText.setText(valueText);
			// Move the cursor at the end of the new string.
			editText.setSelection(valueText.length());
		}
	}

	// Overridden methods
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// valueId stays 0 when the fragment has no arguments.
		Bundle args = getArguments();
		if (args != null) {
			valueId = args.getInt("id");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// Subclasses
    /**
     * Interface called as a callback method when values are changed.
     */
    public interface OnUpdateValuesListener extends Serializable {
		/**
		 * Callback interface
		 * @param id value id indicates which value is updated.
		 */
		public void onUpdateValues(int id);
    }
}
