/*
 * Renders a one-page print preview: a ViewPager whose single page stacks drawable layers, chosen
 * by a PrintPatternTable, into one reusable bitmap. showPreview stores the table and the image
 * file list, rebuilds the pager adapter and sets the file-name label. The adapter builds its page
 * from one of two layouts, one for portrait and one for landscape, that onCreateView inflates. The
 * main image sets the bitmap size and the scaling, and overlay layers are painted on top of it.
 * Sort and shift marks and the copy count go into separate views of the same layout, and
 * onDestroyView releases the bitmap.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.BasePagerAdapter;
import com.jalrera.cloudprintclient.ui.common.PrintPreviewBaseFragment;

import java.io.File;

public class PrintPreviewFragment extends PrintPreviewBaseFragment {

	/**
	 * Serves exactly one page: a placeholder while it has no table, otherwise the composite
	 * preview.
	 */
	private class PreviewPagerAdapter extends BasePagerAdapter{

		/**
		 * Captured at construction; setupPager creates a new adapter so that a new table takes
		 * effect.
		 */
		public PrintPatternTable settings;

		public PreviewPagerAdapter(final PrintPatternTable settings) {
			super();
			this.settings = settings;
		}

		/**
		 * Inflates a fresh page with its message, progress and image views all hidden.
		 */
		private View createLoadingView() {
			View view = getActivity().getLayoutInflater().inflate(R.layout.print_preview_item, null);
			View wkView;

			if (null != view){
				wkView = view.findViewById(R.id.print_preview_item_message);
				if (null != wkView){
					wkView.setVisibility(View.GONE);
				}

				wkView = view.findViewById(R.id.print_preview_item_progress);
				if (null != wkView){
					if (null != getActivity()){
					}
					wkView.setVisibility(View.GONE);
				}

				wkView = view.findViewById(R.id.print_preview_item_view);
				if (null != wkView){
					wkView.setVisibility(View.GONE);
				}
			}
			return view;
		}

		/**
		 * Reuses the portrait or landscape layout from onCreateView according to the current
		 * orientation, so the same view object is refilled on each rebuild; a plain empty View is
		 * returned when there are no resources.
		 */
		private View createPreviewView() {
			View view = null;

			Activity activity = getActivity();
			if (null != activity){
				Resources resources = activity.getResources();
				if (resources == null){
					view = new View(activity);
				}else{
					Configuration config = resources.getConfiguration();
					if (Configuration.ORIENTATION_PORTRAIT == config.orientation){
						view = portraitPreview;
					}else if(Configuration.ORIENTATION_LANDSCAPE == config.orientation){
						view = landscapePreview;
					}
					ScaleType scaleType = ScaleType.FIT_END;

					// Drawable resource id of the main image, or -1 for none. When there is no
					// main drawable, no canvas is made and every drawLayer call below draws
					// nothing.
					int mainMode = this.settings.getDuplexImage();
					Drawable gray = null;

					Canvas canvas = null;
					int imageWidth = 0;
					int imageHeight = 0;
					int blockWidth = 0;
					int blockHeight = 0;
					int leftMargin = 0;
					int topMargin = 0;

					if (mainMode != -1){
						gray = loadDrawable(mainMode);
						if (null != gray){
							// 画像サイズを取得
							imageHeight = gray.getIntrinsicHeight();
							imageWidth = gray.getIntrinsicWidth();

							gray.setCallback(null);

							// プレビュー描画用のビットマップが未作成なら作成
							if (null == previewBitmap){
								// The first build creates the bitmap at the main image's intrinsic
								// size; later builds recycle and replace it only when that size
								// changes, and otherwise reuse it.
								previewBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
							}else if ((previewBitmap.getWidth() != imageWidth) || (previewBitmap.getHeight() != imageHeight)){
								previewBitmap.recycle();
								previewBitmap = null;
								System.gc();
								previewBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
							}

							// 描画に使うCanvasの用意
							// A reused bitmap still holds the last preview's layers.
							previewBitmap.eraseColor(Color.TRANSPARENT);
							canvas = new Canvas(previewBitmap);

							// スケールなどを指定
							if (mainMode == R.drawable.pat0_simplex_duplex_port){
								// The portrait duplex image fixes the base view's height and lets
								// its width wrap, and the landscape one does the reverse; the two
								// booklet images fix both sides and align to the start.
								blockHeight = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_width_height);
								scaleType = ScaleType.FIT_CENTER;
								blockWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
							}else if (mainMode == R.drawable.pat0_simplex_duplex_land){
								blockWidth = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_width_height);
								blockHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
							}else if (mainMode == R.drawable.pat0_booklet_port){
								// 背面画像サイズ・オフセットを取得
								gray = loadDrawable(R.drawable.pat0_simplex_duplex_land);
								// Overlays go into the lower-right part of the booklet image,
								// offset by how much larger it is than the back image. For
								// example, a 200 by 300 main image with a 180 by 260 back image
								// gives left 20 and top 40, so overlays are drawn in (20, 40, 200,
								// 300).
								if (null != gray){
									// オフセットを計算
									topMargin = imageHeight - gray.getIntrinsicHeight();
									leftMargin = imageWidth - gray.getIntrinsicWidth();

									gray.setCallback(null);
								}
								blockWidth = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_long_height);
								blockHeight = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_width_height);
								scaleType = ScaleType.FIT_START;// 補正
							}else if (mainMode == R.drawable.pat0_booklet_land){
								// 背面画像サイズ・オフセットを取得
								gray = loadDrawable(R.drawable.pat0_simplex_duplex_port);
								if (null != gray){
									// オフセットを計算
									topMargin = imageHeight - gray.getIntrinsicHeight();
									leftMargin = imageWidth - gray.getIntrinsicWidth();

									gray.setCallback(null);
								}
								blockWidth = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_width_height);
								blockHeight = resources.getDimensionPixelSize(R.dimen.print_setting_image_view_long_height);
								scaleType = ScaleType.FIT_START;// 補正
							}
						}
						// 基本画像は画像全体に描画
						Rect mainRect = new Rect(0, 0, imageWidth, imageHeight);
						drawLayer(canvas, mainRect, mainMode);
					}

					// Shared by every overlay layer, and all four of its coordinates are 0 when
					// there is no main image. Layers are painted in the order below, so later ones
					// cover earlier ones.
					Rect baseRect = new Rect(leftMargin, topMargin, imageWidth, imageHeight);

					int subImage = this.settings.getFullcolorImage();
					drawLayer(canvas, baseRect, subImage);

					subImage = this.settings.getBorderImage();
					drawLayer(canvas, baseRect, subImage);

					subImage = this.settings.getStapleImage();
					drawLayer(canvas, baseRect, subImage);

					subImage = this.settings.getPunchImage();
					drawLayer(canvas, baseRect, subImage);

					subImage = this.settings.getDuplexMarkImage();
					drawLayer(canvas, baseRect, subImage);

					subImage = this.settings.getSortImage();
					// Sort and shift marks are not painted on the bitmap. Each goes into its own
					// ImageView, and when the table returns -1 its container is set to INVISIBLE,
					// which keeps its space in the layout.
					if (subImage == -1){
						View target = view.findViewById(R.id.print_simple_preview_sort);
						if (target != null){
							target.setVisibility(View.INVISIBLE);
						}
					}else{
						ImageView target = (ImageView) view.findViewById(R.id.print_simple_preview_layer_5);
						if (target != null){
							target.setImageResource(subImage);
						}
						View sortView = view.findViewById(R.id.print_simple_preview_sort);
						if (sortView != null){
							sortView.setVisibility(View.VISIBLE);
						}
					}

					subImage = this.settings.getShiftImage();
					if (subImage == -1){
						View target = view.findViewById(R.id.print_simple_preview_shift);
						if (target != null){
							target.setVisibility(View.INVISIBLE);
						}
					}else{
						ImageView target = (ImageView) view.findViewById(R.id.print_simple_preview_layer_6);
						if (target != null){
							target.setImageResource(subImage);
						}
						View shiftView = view.findViewById(R.id.print_simple_preview_shift);
						if (shiftView != null){
							shiftView.setVisibility(View.VISIBLE);
						}
					}

					subImage = this.settings.getFoldImage();
					drawLayer(canvas, baseRect, subImage);

					// Copy count label. For example, getCopies() of 3 shows "x3".
					String copiesText = "x";
					int numLayer = this.settings.getCopies();
					copiesText += numLayer;
					TextView number = (TextView) view.findViewById(R.id.print_simple_preview_num_text);
					if (number != null){
						number.setText(copiesText);
					}

					ImageView baseLayer = (ImageView) view.findViewById(R.id.print_simple_preview_layer_0);
					// ビットマップ画像を拡大・縮小する
					if (null != baseLayer){
						// The block sizes chosen above become the base view's size; a WRAP_CONTENT
						// side follows the image.
						ViewGroup.LayoutParams lps = baseLayer.getLayoutParams();// サイズ指定
						if (lps != null){
							lps.height = blockHeight;
							lps.width = blockWidth;
							baseLayer.setLayoutParams(lps);
						}
						baseLayer.setScaleType(scaleType);
						baseLayer.setImageBitmap(previewBitmap);
					}
				}
			}
			return view;
		}

		/**
		 * Takes the preview bitmap out of the page's base image view. findViewById also searches
		 * descendants, so passing the pager clears the page it currently holds.
		 */
		public void clearItem(final Object object) {
			ImageView baseLayer = (ImageView) ((View) object).findViewById(R.id.print_simple_preview_layer_0);
			if (baseLayer != null){
				baseLayer.setImageBitmap(null);
			}
		}

		@Override
		public void destroyItem(final ViewGroup pager, final int position, final Object object) {
			// Clears the bitmap reference before the page leaves the pager.
			clearItem(object);
			((ViewPager) pager).removeView((View) object);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object instantiateItem(final ViewGroup pager, final int position) {
			// Tests the adapter's own table, not the fragment's.
			View view = null;
			if (settings == null){
				view = createLoadingView();
			}else{
				view = createPreviewView();
			}
			pager.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page object is its own view, as returned by instantiateItem.
			return view.equals(object);
		}

	}
	private PrintPatternTable settings;
	private View portraitPreview = null;
	private View landscapePreview = null;

	/**
	 * One bitmap shared by every preview rebuild: created, resized and filled in
	 * createPreviewView, and recycled in onDestroyView.
	 */
	private Bitmap previewBitmap = null;

	/**
	 * Label text that replaces the file name when set; saved and restored under "mDisplayName".
	 */
	private String displayName = null;

	/**
	 * -1 marks an absent layer and gives null, and null is also returned while the fragment has no
	 * activity.
	 */
	private Drawable loadDrawable(final int resId){
		Drawable image = null;
		if (resId != -1){
			Activity activity = getActivity();
			if (activity != null){
				Resources res = activity.getResources();
				if (res != null){
					image = res.getDrawable(resId);
				}
			}
		}
		return image;
	}

	/**
	 * Paints one layer resource stretched to rect; a -1 resource or a missing canvas paints
	 * nothing.
	 */
	private void drawLayer(final Canvas canvas, final Rect rect, final int layerRes){
		Drawable image = loadDrawable(layerRes);
		// There is no canvas when the settings have no main image.
		if ((null != image) && (null != canvas)){
			image.setBounds(rect);
			image.draw(canvas);
			image.setCallback(null);
			System.gc();
		}
	}
	/**
	 * Builds a new adapter for the current settings on each call; before that, the old adapter
	 * clears the page the pager shows.
	 */
	private void setupPager(final View view){
		// ViewPager設定
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.print_preview_fragment_pager);
		if (null != viewPager){
			if ((pagerAdapter != null) && (pagerAdapter instanceof PreviewPagerAdapter)){
				((PreviewPagerAdapter) pagerAdapter).clearItem(viewPager);
			}

			pagerAdapter = new PreviewPagerAdapter(settings);
			viewPager.setAdapter(pagerAdapter);
			previewPager = viewPager;
		}
	}

	public static PrintPreviewBaseFragment newInstance(){
		PrintPreviewFragment fragment = new PrintPreviewFragment();
		return fragment;
	}

	/**
	 * settings is assigned before setupPager so the new adapter sees it. Without a view, the table
	 * and files are only stored until a later setupPager, such as the one in onCreateView.
	 */
	public void showPreview(final PrintPatternTable printSettings, final String[] imageFiles){
		settings = printSettings;
		
		super.clearImageFiles();
		super.setImageFiles(imageFiles);
		
		View view = getView();
		if (null != view){
			setupPager(view);
			
			// ファイル名描画
			TextView label = (TextView) view.findViewById(R.id.print_preview_overlay_file_label);
			String filePath = super.getImageFile();
			if (label != null && !TextUtils.isEmpty(filePath)){
				// Without a display name, the label shows the name of the file from getImageFile,
				// with " ..." added when there are several files, and is hidden when the name is
				// digits only. For example "/docs/report.pdf" among three files shows "report.pdf
				// ...", while "/tmp/12345" hides the label.
				if (displayName == null){
					File file = new File(filePath);
					String fileName = file.getName();
					if (!TextUtils.isDigitsOnly(fileName)){
						// 複数枚なら省略形
						if (1 < super.getImageFileCount()){
							fileName += " ..."; //$NON-NLS-1$
						}
						label.setText(fileName);
						label.setVisibility(View.VISIBLE);
					}else{
						label.setVisibility(View.INVISIBLE);
					}
				}else{
					label.setText(displayName);
					label.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Takes effect on the next showPreview; the label is not refreshed here.
	 */
	public void setDisplayName(final String name){
		displayName = name;
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
							ViewGroup container,
							Bundle savedInstanceState){
		// 表示するViewを取得
		View view = inflater.inflate(R.layout.print_preview_fragment, container, false);
		if (null != view){
			setupPager(view);
		}
		// Both orientation layouts are inflated once per view creation and reused by every page
		// built afterwards.
		portraitPreview = inflater.inflate(R.layout.print_simple_preview_layout, null);
		landscapePreview = inflater.inflate(R.layout.print_simple_preview_layout_land, null);

		if (savedInstanceState != null){
			displayName = savedInstanceState.getString("mDisplayName"); //$NON-NLS-1$
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the base image of both preview layouts before recycling the bitmap, so neither
		// view is left showing a recycled bitmap.
		if (null != pagerAdapter){
			if (portraitPreview != null){
				((PreviewPagerAdapter) pagerAdapter).clearItem(portraitPreview);
			}
			if (landscapePreview != null){
				((PreviewPagerAdapter) pagerAdapter).clearItem(landscapePreview);
			}
		}

		if (null != previewBitmap){
			previewBitmap.recycle();
			previewBitmap = null;
		}
		System.gc();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the display name is saved here; onCreateView reads it back.
		outState.putString("mDisplayName", displayName); //$NON-NLS-1$
		
		super.onSaveInstanceState(outState);
	}
}
