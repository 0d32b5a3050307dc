/*
 * Button bar for the print screen: besides the cancel and OK buttons wired by the base class, it
 * listens on a print button and sets the visibility and enabled state of all three from mode.
 * Modes 0, 3 and 1001 show only print, disabled. Mode 2 shows cancel and OK enabled, and mode 4
 * shows them disabled with print hidden but enabled. Any other value leaves the buttons as they
 * are.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.view.View;

import com.jalrera.cloudprintclient.ui.R;

public class PrintButtonLayoutFragment extends AbsButtonLayoutFragment {
	/**
	 * A missing view is skipped, so a layout lacking one of the three ids still updates the
	 * others.
	 */
	private void setButtonStates(int cancelVisibility, int okVisibility,
			int printVisibility, boolean cancelState, boolean okState,
			boolean printState) {
		Activity activity = getActivity();

		// Without an attached activity nothing changes.
		if (activity != null) {
			View view = null;

			view = activity.findViewById(R.id.print_scan_button_layout_cancel);
			if (view != null) {
				view.setVisibility(cancelVisibility);
				view.setEnabled(cancelState);
			}

			view = activity.findViewById(R.id.print_scan_button_layout_ok);
			if (view != null) {
				view.setVisibility(okVisibility);
				view.setEnabled(okState);
			}

			view = activity.findViewById(R.id.print_scan_button_layout_print);
			if (view != null) {
				view.setVisibility(printVisibility);
				view.setEnabled(printState);
			}
		}

	}

	@Override
	protected void bindButtons() {
		Activity activity = getActivity();
		if (activity != null) {
			View view = null;
			view = activity.findViewById(R.id.print_scan_button_layout_print);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void updateButtonLayout() {
		switch (mode) {
		case 0:
			setButtonStates(View.GONE, View.GONE, View.VISIBLE, true, true,
					false);
			break;
		case 3:
		case 1001:
			setButtonStates(View.GONE, View.GONE, View.VISIBLE, true, true,
					false);
			break;
		case 2:
			setButtonStates(View.VISIBLE, View.VISIBLE, View.GONE, true, true,
					true);
			break;
		case 4:
			setButtonStates(View.VISIBLE, View.VISIBLE, View.GONE, false,
					false, true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v != null) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}
}
