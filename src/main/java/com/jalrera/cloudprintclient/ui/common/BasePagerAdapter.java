package com.jalrera.cloudprintclient.ui.common;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the adapters that feed the preview pager. Subclasses build and drop the page views.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
