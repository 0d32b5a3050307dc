/*
 * Base fragment that registers itself as click listener on the activity's cancel and OK buttons,
 * then lets a subclass bind further buttons and lay them out according to the integer mode. The
 * mode survives recreation through the saved-instance Bundle under the key "mode", which onCreate
 * restores before the view callbacks run updateButtonLayout.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalrera.cloudprintclient.ui.R;

import jp.co.dalvolor.sdk.client.SdkLog;

public abstract class AbsButtonLayoutFragment extends Fragment implements
		View.OnClickListener {
	private static final String TAG = AbsButtonLayoutFragment.class
			.getSimpleName();

	/**
	 * Layout state that subclasses switch on; a freshly created fragment starts at 0.
	 */
	protected int mode;

	protected abstract void bindButtons();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Button button = null;

		// Buttons are looked up in the activity rather than in this fragment's own view, since
		// onCreateView returns no view.
		button = (Button) getActivity().findViewById(
				R.id.print_scan_button_layout_cancel);
		if (button != null)
			button.setOnClickListener(this);
		else
			SdkLog.log(TAG, "button is null.");

		button = (Button) getActivity().findViewById(
				R.id.print_scan_button_layout_ok);
		if (button != null)
			button.setOnClickListener(this);
		else
			SdkLog.log(TAG, "button is null.");

		bindButtons();
		// updateButtonLayout runs both here and in onCreateView, so implementations must be safe
		// to call repeatedly.
		updateButtonLayout();
	}

	protected abstract void updateButtonLayout();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SdkLog.enter(TAG);

		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mode = savedInstanceState.getInt("mode");
		}

		SdkLog.exit(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		updateButtonLayout();

		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putInt("mode", mode);

		} else {
			SdkLog.log(TAG, "outState is null.");
		}
	}

}
