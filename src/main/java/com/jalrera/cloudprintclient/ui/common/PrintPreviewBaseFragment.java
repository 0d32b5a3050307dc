/*
 * Keeps the preview pager, its adapter and the array of shown files for subclasses. The array is
 * stored as given, not copied. A null array and an empty array both read as zero files, so
 * getImageFile and getImageFileCount never fail on a missing list.
 */
package com.jalrera.cloudprintclient.ui.common;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

/**
 * Base of the print preview fragments. Holds the preview pager, its adapter and the files shown.
 */
public abstract class PrintPreviewBaseFragment extends Fragment {
	protected BasePagerAdapter pagerAdapter = null;
	protected ViewPager previewPager = null;
	private String[] imageFiles = null;

	protected void clearImageFiles() {
		imageFiles = null;
	}

	protected void setImageFiles(final String[] files) {
		imageFiles = files;
	}

	/**
	 * The first file, or null when there is none.
	 */
	protected String getImageFile() {
		return (getImageFileCount() > 0) ? imageFiles[0] : null;
	}

	protected int getImageFileCount() {
		return (imageFiles == null) ? 0 : imageFiles.length;
	}
}
