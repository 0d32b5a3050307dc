/*
 * Runs the print settings screen. It takes file paths from the launching intent, loads saved print
 * settings and server settings, shows them in an expandable list next to a preview fragment, and
 * hands the files to CloudPrintAsyncSendService when the print button is pressed. The service
 * reports back through onCompleate and the rule callbacks, which turn result codes into managed
 * dialogs built in onCreateDialog. onCreate must run first, because it creates mService, both
 * screen handlers and the adapter that later callbacks use. onResume reloads the server info on
 * every return, and onStop saves the settings.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.CmnAlertDialogFragment;
import com.jalrera.cloudprintclient.ui.common.PrintPreviewBaseFragment;
import com.jalrera.cloudprintclient.ui.common.actionbarcompat.ActionBarActivity;
import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerInfo;
import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerSettingInfoActivity;
import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerSettingInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import jp.co.dalvolor.sdk.client.ServerClient;
import jp.co.dalvolor.sdk.client.SdkLog;
import jp.co.dalvolor.sdk.a.e;

/**
 * Listens for clicks on the preview switch, the server row and the print button. It also receives
 * value updates from the settings dialogs and the rule-execution and send-completion callbacks.
 */
public class PrintActivity extends ActionBarActivity implements
		View.OnClickListener, PrintValueSettingDialogFragment.OnUpdateValuesListener,
		RuleExecutionListener, ConfirmRuleExecutionListener {
	/**
	 * Tag passed as the first argument to every SdkLog.log call in this class.
	 */
	final String CLASS_NAME = PrintActivity.class.getSimpleName();

	private static final long serialVersionUID = 7192593261182800922L;

	/**
	 * Ids for the legacy showDialog/onCreateDialog mechanism. Each value from 10 to 21 picks one
	 * branch of onCreateDialog, so the values must stay distinct.
	 */
	private int DIALOG_ID_UNSET_SERVER = 10;
	private int DIALOG_ID_PRINTDATA_SEND_SUCCESS = 11;
	/**
	 * Ids handed to DialogFragment factories rather than to showDialog, so they never reach
	 * onCreateDialog.
	 */
	private static final int PAGESELECT_DIALOG_ID = 1;
	private static final int COPIES_DIALOG_ID = 0;
	/**
	 * Inclusive range offered by the copies dialog: 1 through 999.
	 */
	private static final int COPIES_DIALOG_MIN_NUM = 1;
	private static final int COPIES_DIALOG_MAX_NUM = 999;

	// プリント出力結果を知らせるダイアログの ID
	private int DIALOG_ID_ERR_FAILD_SEND			= 12;
	private int DIALOG_ID_ERR_FAILD_LOGIN			= 13;
	private int DIALOG_ID_ERR_FAILD_LOGOUT			= 14;
	private int DIALOG_ID_ERR_FAILD_SERVER			= 15;
	private int DIALOG_ID_ERR_FAILD_ETC				= 16;
	private int DIALOG_ID_ERR_FAILD_CONNECT			= 17;
	private int DIALOG_ID_ERR_FAILD_GET_RULE		= 18;
	private int DIALOG_ID_ERR_FAILD_SET_RULE		= 19;
	private int DIALOG_ID_TIME_OUT_NOTIFICATION		= 20;
	private int DIALOG_ID_PRINTDATA_SEND_CANCEL		= 21;

	// 設定に係るデータを保持する
	PrintPatternTable mPrintInfo;
	private ExpandableListView mExpandableListView;
	private PrintSettingsAdapter mAdapter;
	// 設定値の保存・読み出しに関わる
	private PrintSettingDbHelper mInfoHelper = null;
	// サーバ設定の参照に関わる
	private ServerSettingInfoHelper mServerInfoHelper = null;
	private ServerInfo mServerInfo = null;
	private DialogFragment mDialogFragment;
	/**
	 * Set in onCreate. It is true only when the launching intent has a non-empty action, and only
	 * then are file names read from the intent.
	 */
	private boolean mIsLunchMode = false;
	/**
	 * Paths resolved from the intent. A null value keeps the print button disabled, and sendPrint
	 * and updatePreview read it directly.
	 */
	private String[] mExtFiles = null;
	/**
	 * Static cache filled lazily by getMacAddress. onCreate sets it back to null, so each new
	 * activity instance reads the identifier again.
	 */
	private static String mMacAddress = null;
	// 印刷サーバーとの通信に使用するクラスのインスタンス
	private ServerClient mCldPrint = null;
	// エラーメッセージ
	private String mErrMesage = null;
	// ダイアログ表示用のフラグメント
	private ConfirmRuleExecutionDialogFragment mRuleExecDlgFragment;
	// プレビュー状況の管理に必要
	protected PrintPreviewBaseFragment mPreviewFragment = null;
	/**
	 * Records the last state chosen with the preview switch in onClick.
	 */
	private boolean mIsPreview =  true;
	/**
	 * mHandler_ScreenON gets an empty message when a rule starts, and mHandler_ScreenOFF gets one
	 * when the confirm dialog reports completion, abort or time-over.
	 */
	private Handler mHandler_ScreenON = null;
	Handler mHandler_ScreenOFF = null;
	/**
	 * Used only to post doConfirmRuleCancel when the confirm dialog could not be shown and must be
	 * withdrawn after its timeout.
	 */
	private Handler mHandler_Confirm = new Handler();
	RuleInfo mRuleInfo = null;
	/**
	 * Both values are in milliseconds and are set in the fallback path of onRuleExecute.
	 * RedispConfirmRuleExecution reads them to work out how much of the timeout is left.
	 */
	private long mRuleStartTime = 0;
	private long mRuleTimeout = 0;
	/**
	 * True while a confirm dialog is waiting to be shown again. onResume checks it and calls
	 * RedispConfirmRuleExecution.
	 */
	boolean mHideRuleDialog = false;
	private TimeOutDialogListener mTimeOutNotificationDialogListener = null;
	CloudPrintAsyncSendService mService = null;
	/**
	 * mCancelCount adds up the sizes reported with time-out results, and mSendPrintFileCount holds
	 * the file count at the start of a send. If the two are equal, the cancel dialog is shown
	 * instead of the success dialog.
	 */
	private int mCancelCount = 0;
	int mSendPrintFileCount = 0;


	/**
	 * Posted with a delay of mRuleTimeout in onRuleExecute, so a dialog that was never shown is
	 * cancelled when its time runs out.
	 */
	private final Runnable doConfirmRuleCancel = new RuleExecuteRunnable(this);

	/**
	 * Shows a deferred confirm dialog again with only the time that is left. The remaining
	 * milliseconds are divided by 1000 and stored through setCopies, the same field onRuleExecute
	 * multiplied by 1000. For example, a 30000 ms timeout with 12000 ms elapsed gives 18. If the
	 * time is already used up, nothing is shown and mHideRuleDialog stays true.
	 */
	private void RedispConfirmRuleExecution() {
		try {
			long elapsedTime = System.currentTimeMillis();
			if (mRuleTimeout > (elapsedTime - mRuleStartTime)) {
				mRuleInfo.setCopies((short) ((mRuleTimeout - (elapsedTime - mRuleStartTime)) / 1000));
				FragmentManager fm = getSupportFragmentManager();
				mRuleExecDlgFragment = ConfirmRuleExecutionDialogFragment.newInstance(mRuleInfo, this);
				if (mRuleExecDlgFragment != null) {
					mRuleExecDlgFragment.show(fm, ConfirmRuleExecutionDialogFragment.class.getSimpleName());
					mHideRuleDialog = false;
				}
			}
		} catch (Exception e) {
			// Any failure while showing the dialog is reported to the service through
			// setRuleExecuteError, and the dialog reference is dropped.
			if (mService != null) {
				mService.setRuleExecuteError(this);
				mRuleExecDlgFragment = null;
			}
			SdkLog.log(CLASS_NAME, "Redisplay Rule Dialog:" + e.toString());
		}
	}
	/**
	 * ファイルの拡張子が目的のものであるかチェックします。<br>
	 * <br>
	 * 
	 * @param fName
	 */

	private boolean checkFileExtension(String fName) {
		// Lower-casing first lets ".PDF" or ".Jpg" match. Accepted endings are docx, xlsx, pptx,
		// pdf, jpg, jpeg, tiff, tif and xps. A null name throws.
		String lowerName = fName.toLowerCase(Locale.getDefault());

		return lowerName.endsWith(".docx") || lowerName.endsWith(".xlsx")
				|| lowerName.endsWith(".pptx") || lowerName.endsWith(".pdf")
				|| lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")
				|| lowerName.endsWith(".tiff") || lowerName.endsWith(".tif")
				|| lowerName.endsWith(".xps");
	}

	/**
	 * Goes through mExtFiles in order and stops at the first entry whose extension is rejected. An
	 * empty array returns true.
	 */
	private boolean checkFileExtension(String[] fNames) {
		boolean bRet = true;

		for (int i = 0; i < mExtFiles.length; i++) {
			bRet = checkFileExtension(mExtFiles[i]);
			if (!bRet) {
				break;
			}
		}

		return bRet;
	}

	/**
	 * Chooses the source of the files from the intent action. SEND_MULTIPLE or an empty action
	 * reads the EXTRA_STREAM list. The custom ACTIVATE action reads a Uri list stored under the
	 * "content" extra. Any other action reads a single EXTRA_STREAM Uri and falls back to getData.
	 * It returns null when no Uri is found, and single entries may be "" when a Uri cannot be
	 * resolved.
	 */
	private final String[] getExtraFileNameFromIntent(Intent intent) {

		String[] arrFileNamelocal = null;

		if (intent != null) {
			String action = intent.getAction();
			if (Intent.ACTION_SEND_MULTIPLE.equals(action)
					|| TextUtils.isEmpty(action)) {
				ArrayList<Uri> uriImages = intent
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (uriImages != null) {
					arrFileNamelocal = new String[uriImages.size()];
					for (int i = 0; i < arrFileNamelocal.length; i++) {
						// Each Uri becomes one path at the same index, so the array length equals
						// the number of Uris received.
						arrFileNamelocal[i] = getFilenameFromUri(uriImages
								.get(i));
					}
				}
			} else if (("com.jalrera.pagescopemobile.ui.action.ACTIVATE"
					.equals(action) || TextUtils.isEmpty(action))) {
				ArrayList<Uri> uriImages = intent
						.getParcelableArrayListExtra("content");
				if (uriImages != null) {
					arrFileNamelocal = new String[uriImages.size()];
					for (int i = 0; i < arrFileNamelocal.length; i++) {
						arrFileNamelocal[i] = getFilenameFromUri(uriImages
								.get(i));
					}
				}
			} else {
				Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (data == null) {
					data = intent.getData();
				}
				if (data != null) {
					String filename = getFilenameFromUri(data);
					arrFileNamelocal = new String[] { filename };
				}
			}
		}
		return arrFileNamelocal;
	}

	/**
	 * Turns a Uri into a filesystem path. A content Uri is queried and the MediaStore DATA column
	 * of its first row is read. A file Uri gives its decoded path. The result is "" for an empty
	 * cursor, an unknown scheme, or any exception, which is caught and logged.
	 */
	private final String getFilenameFromUri(Uri uri) {

		String filename = "";

		try {
			String scheme = uri.getScheme();
			if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				if (cursor != null) {
					// The finally block closes the cursor even when getColumnIndexOrThrow throws
					// because the DATA column is missing. The outer catch then logs that
					// exception.
					try {
						if (cursor.moveToFirst()) {
							filename = cursor
									.getString(cursor
											.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
					} finally {
						cursor.close();
						cursor = null;
					}
				}

			} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				filename = Uri.decode(uri.getEncodedPath());

			} else {
				SdkLog.log(CLASS_NAME, "getScheme() is null.");
			}

		} catch (Exception e) {
			SdkLog.log(CLASS_NAME, e.getClass().getName() + " : " + e.getMessage());
		}

		return filename;
	}

	/**
	 * Returns the Wi-Fi MAC string, cached in the static field. When the platform gives null, it
	 * builds a random string instead, so a non-null identifier is returned and reused until
	 * onCreate clears the cache.
	 */
	public static String getMacAddress(Context context) {
		if (mMacAddress == null) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifi.getConnectionInfo();
			mMacAddress = winfo.getMacAddress();
			//MACアドレスが取得できない場合は代わりの文字列を生成
			if (mMacAddress == null) {
			    StringBuilder sb = new StringBuilder();
			    Random rand = new Random();

			    String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			    int index = 0;
			    //ランダムに作成
			    for (int i = 0; i < 18; i++) {
			      index = rand.nextInt(chars.length());
			      sb.append(chars.subSequence(index, index + 1));
			    }

			    mMacAddress = sb.toString();
			}
		}
		return mMacAddress;
	}

	/**
	 * Reads a boolean resource. Its value comes from whichever resource qualifier set matches the
	 * device.
	 */
	public static boolean isTabletMode(final Context context) {
		return context.getResources().getBoolean(R.bool.is_tablet);
	}

	/**
	 * The preview fragment is added only if the layout has a container for it and none was
	 * restored. The transaction is committed even when nothing was added.
	 */
	private void prepareFragment() {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (ft != null) {
			View frameLayout = findViewById(R.id.print_act_preview_frgment_container);
			if (frameLayout != null && mPreviewFragment == null) {
				PrintPreviewBaseFragment f = PrintPreviewFragment.newInstance();
				if (f != null) {
					mPreviewFragment = f;
					ft.add(R.id.print_act_preview_frgment_container, f);
				}
			}
			ft.commit();
		}
	}

	/**
	 * Landscape layout. The parent is stacked vertically, the preview switch is hidden, and the
	 * preview area is forced visible. Width is split by weight: preview 12 on tablets or 13 on
	 * phones, against 20 for the list. On a phone the preview gets 13/33 of the width. Density is
	 * cut to an int, so a density of 1.5 gives a 24 px right padding on tablets.
	 */
	private void reLayoutChangeLand() {
		LinearLayout parent = (LinearLayout) this
				.findViewById(R.id.print_main_ll_parent);
		if (parent != null) {
			parent.setOrientation(LinearLayout.VERTICAL);
		}

		LinearLayout subParent = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_parent);
		if (subParent != null) {
			subParent.setOrientation(2);
		}
		setPreviewSwitchOnLandscape();

		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_preview);
		if (lp != null) {
			// Restores a preview that the switch had collapsed, since the switch itself is hidden
			// in landscape.
			if (lp.getVisibility() == View.GONE && isPreviewDisplay()) {
				lp.setVisibility(View.VISIBLE);
			}
			lp.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT,
					isTabletMode(PrintActivity.this) ? 12 : 13));
			FrameLayout preview = (FrameLayout) findViewById(R.id.print_act_preview_frgment_container);
			if (preview != null && preview.getVisibility() == View.GONE) {
				preview.setVisibility(View.VISIBLE);
			}
		}

		LinearLayout lc = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_list);
		if (lc != null) {
			lc.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 20));
			int factor = (int) getResources().getDisplayMetrics().density;
			lc.setPadding(0, 0, isTabletMode(PrintActivity.this) ? (int) (24 * factor)
					: 0, 0);
		}
	}

	/**
	 * Portrait layout. Preview and list are stacked vertically. The preview height is the
	 * dimension resource times 1.4 on tablets or 1.2 on phones: a 200 px dimension gives 280 or
	 * 240 px. The list has height 0 with weight 20, so it fills the rest. Side padding is 24 dp on
	 * tablets and 10 dp on phones, using the same truncated density factor.
	 */
	private void reLayoutChangePort() {
		LinearLayout parent = (LinearLayout) this
				.findViewById(R.id.print_main_ll_parent);
		if (parent != null) {
			parent.setOrientation(LinearLayout.VERTICAL);
		}

		LinearLayout subParent = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_parent);
		if (subParent != null) {
			subParent.setOrientation(LinearLayout.VERTICAL);
		}

		setPreviewSwithOnPortrait();

		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_preview);
		if (lp != null) {
			double previewImageHeight = (double) this.getResources()
					.getDimensionPixelSize(
							R.dimen.print_setting_image_view_height_in_padding);
			lp.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (previewImageHeight
							* (isTabletMode(PrintActivity.this) ? 1.4
									: 1.2))));
		}

		LinearLayout lc = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_list);
		if (lc != null) {
			lc.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 20));
			int factor = (int) getResources().getDisplayMetrics().density;
			lc.setPadding((isTabletMode(PrintActivity.this) ? (int) (24 * factor)
					: (int) (10 * factor)), 0,
					(isTabletMode(PrintActivity.this) ? (int) (24 * factor)
							: (int) (10 * factor)), 0);
		}

	}

	/**
	 * Starts a fresh send of every intent file and resets both counters read later by
	 * TimeOutDialogListener. It relies on mExtFiles being non-null, which the print button's
	 * enabled state enforces.
	 */
	private boolean sendPrint() {
		mSendPrintFileCount = mExtFiles.length;
		mCancelCount = 0;
		return sendPrint(mExtFiles);
	}

	/**
	 * Gives the service the current server info, client, settings, identifier and settings helper
	 * before each send. A retry after a time-out therefore uses the values current at that moment.
	 * Returns false when there is no service or the service does not start the transmission.
	 */
	private boolean sendPrint(String[] fileNamesArray) {

		boolean rc = false;

		if (mService != null) {
			mService.setParam(this, mServerInfo, mCldPrint, mPrintInfo, getMacAddress(this), mInfoHelper);
			rc = mService.TransmissionExecution(fileNamesArray);
		}

		return rc;

	}
	/**
	 * Each picker below stores its fragment in mDialogFragment, shows it under its class name, and
	 * passes this activity as the update listener, so onUpdateValues refreshes the list and
	 * preview.
	 */
	final void showCopiesSelectDialog() {
		FragmentManager fm = getSupportFragmentManager();
		mDialogFragment = PrintCopiesSelectDialogFragment.newInstance(
				COPIES_DIALOG_ID, COPIES_DIALOG_MIN_NUM, COPIES_DIALOG_MAX_NUM, mPrintInfo, this);
		if (mDialogFragment != null) {
			mDialogFragment.show(fm, PrintCopiesSelectDialogFragment.class.getSimpleName());
		}
	}

	final void showNupSettingDialog() {
		FragmentManager fm = getSupportFragmentManager();
		mDialogFragment = PrintNupSettingDialogFragment.newInstance(mPrintInfo, this);
		if (mDialogFragment != null) {
			mDialogFragment.show(fm, PrintNupSettingDialogFragment.class.getSimpleName());
		}
	}

	final void showPageSelectSettingDialog() {
		FragmentManager fm = getSupportFragmentManager();
		mDialogFragment = PrintSettingPageSelectDialogFragment.newInstance(PAGESELECT_DIALOG_ID, mPrintInfo, this);
		if (mDialogFragment != null) {
			mDialogFragment.show(fm, PrintSettingPageSelectDialogFragment.class.getSimpleName());
		}
	}

	/**
	 * タイムアウトが発生したことを通知するダイアログを表示します。<br>
	 * <br>
	 * 
	 */
	private void showTimeOutNotificationDialog(String[] fileNames) {
		// Managed dialogs are cached after their first creation. Removing the dialog forces
		// onCreateDialog to rebuild it with the new listener, which holds these file names.
		mTimeOutNotificationDialogListener = new TimeOutDialogListener(fileNames);
		removeDialog(DIALOG_ID_TIME_OUT_NOTIFICATION);
		showDialog(DIALOG_ID_TIME_OUT_NOTIFICATION);
	}

	/**
	 * ダイアログのクリック処理
	 */
	class TimeOutDialogListener implements DialogInterface.OnClickListener {
		String[] fileNames = null;

		TimeOutDialogListener(String[] fileNames) {
			this.fileNames = fileNames;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (fileNames != null && fileNames.length > 0) {
					sendPrint(fileNames);
				} else {
					// The counter is reset here so a later send starts counting from zero.
					if (mCancelCount == mSendPrintFileCount) {
						mCancelCount = 0;
						showDialog(DIALOG_ID_PRINTDATA_SEND_CANCEL);

					} else {
						showDialog(DIALOG_ID_PRINTDATA_SEND_SUCCESS);
					}
					mService.clearAsyncSendTask();
				}
			}
		}
	}

	/**
	 * The display name is the first file's name, with "..." added when there are more files. It
	 * stays "" when the first path is not an existing regular file. Without files, an array
	 * holding a single "" is passed to showPreview.
	 */
	final void updatePreview() {

		if (isPreviewDisplay()) {
			PrintPreviewFragment f = (PrintPreviewFragment) getPreviewFragment();
			if (f != null && mPrintInfo != null) {
				String filename = "";
				String[] fnames = null;
				if (mExtFiles != null && mExtFiles.length > 0) {
					fnames = mExtFiles;
					File f1 = new File(mExtFiles[0]);
					if (f1.exists() && f1.isFile()) {
						filename = f1.getName();
						if (mExtFiles.length > 1) {
							filename += "...";
						}
					}
				} else {
					fnames = new String[] { new String("") };
				}
				f.setDisplayName(filename);
				f.showPreview(mPrintInfo, fnames);
			}
		}
	}

	/**
	 * フォルダとその中身を削除する<br>
	 * <br>
	 * 
	 * @param targetDir
	 */
	public void DeleteFolderFiles(final File targetDir) {

		// Works depth-first, so each subfolder is emptied before its own delete. listFiles returns
		// null for non-directories or on I/O errors, and then only the target itself is deleted.
		// All delete results are ignored.
		if (targetDir != null && targetDir.exists()) {
			// target directory内に存在するフォルダ(ファイルも含む)
			File[] contents = targetDir.listFiles();
			if (contents != null) {
				for (File element : contents) {
					if (element.isFile()) { // 対象がファイルの場合
						element.delete();
					} else {// 対象がフォルダの場合
						DeleteFolderFiles(element);
					}
				}
			}
			// target directoryを削除
			targetDir.delete();
		}
	}

	// プレビュー表示・非表示に必要
	/**
	 * プレビューをクローズします <br>
	 * <br>
	 * 
	 */
	protected void closePreviewArea() {

		// Works only when both the preview area and the switch icon exist. The icon changes to the
		// open image to show that a tap will reopen the area.
		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_preview);
		ImageView iv = (ImageView) this
				.findViewById(R.id.print_preview_image_icon);
		if (lp != null && iv != null) {
			lp.setVisibility(View.GONE);
			iv.setImageDrawable(getResources().getDrawable(
					R.drawable.list_icon_open));
		}
	}

	/**
	 * PreviewFragment を取得します <br>
	 * <br>
	 * 
	 * @return
	 */
	public PrintPreviewBaseFragment getPreviewFragment() {
		return mPreviewFragment;
	}

	/**
	 * プレビューの表示・非表示<br>
	 * <br>
	 * 
	 * @return
	 */
	protected boolean isPreviewDisplay() {

		// Protected so a subclass can override it. Here it always returns true, so updatePreview
		// and the layout methods treat the preview as enabled.
		return true;
	}

	/**
	 * Stores a re-attached preview fragment, so mPreviewFragment can be recovered after
	 * recreation.
	 */
	@Override
	public void onAttachFragment(final Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment != null) {
			if (fragment instanceof PrintPreviewBaseFragment) {
				// A preview fragment re-attached after recreation is captured here before
				// prepareFragment runs, which stops a second fragment from being added.
				mPreviewFragment = (PrintPreviewBaseFragment) fragment;
			}
		}
	}

	/*
	 * ボタン操作のキャプチャ
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// プレビュー表示・非表示に必要
		case R.id.print_preview_display_switch:
			// The action is chosen from the current visibility of the preview area: GONE opens it,
			// anything else closes it.
			LinearLayout lp = (LinearLayout) this
					.findViewById(R.id.print_main_ll_child_preview);
			if (lp != null) {
				if (lp.getVisibility() == View.GONE) {
					openPreviewArea();
					mIsPreview = true;
				} else {
					closePreviewArea();
					mIsPreview = false;
				}
			}
			break;

		case R.id.print_server_container: {
			Intent intent = new Intent();
			// Opens the server settings screen. onResume reloads the server info when the user
			// comes back.
			intent.setClass(this, ServerSettingInfoActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.print_setting_printbtn:
			// A tap is ignored while the service still has a send task running. If sendPrint
			// returns false, a generic unexpected-error alert fragment is shown.
			if(!mService.isAsyncSendTask()) {
				if (!sendPrint()) {
					FragmentManager fm = getSupportFragmentManager();
					CmnAlertDialogFragment.newInstance(R.string.print_server_message_title,
							R.string.print_server_unexpected).show(fm,
							"print_server_unexpected");
				}
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 通信処理からの実行結果
	 */
	@Override
	public void onCompleate(int resultCode, int subCode, String val,
			ArrayList<String> fileList, int size) {
		// Called by the service when a send ends. Code 0 with a file list means some files timed
		// out. The reported size is added to mCancelCount, and the resend question is shown
		// without clearing the task, because the user may retry. Every other path shows one result
		// dialog and then clears the task. Any code not listed falls through to the
		// unexpected-error dialog.
		mErrMesage = "";
		// エラーが確認されたらエラー表示
		if (resultCode == 0) {
			//プリント送信が完了した場合の表示
			if (fileList != null) {
				mCancelCount += size; //キャンセルしたファイル数の加算
				String[] fileNames = fileList.toArray(new String[fileList.size()]);
				showTimeOutNotificationDialog(fileNames);
				return;
			}
			showDialog(DIALOG_ID_PRINTDATA_SEND_SUCCESS);
		} else if (resultCode == 17
				|| resultCode == 18) {
			// 接続失敗
			showDialog(DIALOG_ID_ERR_FAILD_CONNECT);
		} else if (resultCode == 21) {
			// データ送信失敗
			showDialog(DIALOG_ID_ERR_FAILD_SEND);
		} else if (resultCode == 19) {
			showDialog(DIALOG_ID_ERR_FAILD_LOGIN);
		} else if (resultCode == 20) {
			showDialog(DIALOG_ID_ERR_FAILD_LOGOUT);
		} else if (resultCode == 49) {
			// The server's own message is kept for onCreateDialog. The cached dialog is removed
			// first so the new text is used instead of the text from an earlier failure.
			mErrMesage = val;
			removeDialog(DIALOG_ID_ERR_FAILD_SERVER);
			showDialog(DIALOG_ID_ERR_FAILD_SERVER);
		} else if (resultCode == 22) {
			showDialog(DIALOG_ID_ERR_FAILD_GET_RULE);
		} else if (resultCode == 23) {
			showDialog(DIALOG_ID_ERR_FAILD_SET_RULE);
		} else if (resultCode == 65) {
			showDialog(DIALOG_ID_PRINTDATA_SEND_CANCEL);
		} else {
			showDialog(DIALOG_ID_ERR_FAILD_ETC);
		}
		mService.clearAsyncSendTask();
	}

	/*
	 * 向きが変更される際の各レイアウト定義
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The layout is rebuilt for the new orientation before the superclass call, and the
		// preview is then redrawn to fit its new size.
		reLayoutChange(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
		updatePreview();
	}

	/**
	 * 制御文処理の中断通知を受ける<br>
	 * <br>
	 * 
	 * @param succeeded
	 * @param resultCode
	 * @param ruleExecuteResults
	 */
	@Override
	public void onConfirmRuleExecutionAbort(boolean succeeded, short resultCode,
			e[] ruleExecuteResults) {
		// Sends the counterpart of the message posted at rule start, ending the screen state set
		// for the confirm dialog.
		mHandler_ScreenOFF.sendEmptyMessage(0);

		// 処理中か否か確認する。
		if (mService != null && mService.isAsyncSendTask()) {
			mService.setRuleExecuteRes(this, succeeded, resultCode, ruleExecuteResults);
			mService.onConfirmRuleExecutionAbort();
			mRuleExecDlgFragment = null;
		}
	}

	/**
	 * 制御文処理の正常終了通知を受ける<br>
	 * <br>
	 * 
	 * @param succeeded
	 * @param resultCode
	 * @param ruleExecuteResults
	 */
	@Override
	public void onConfirmRuleExecutionCompleate(boolean succeeded,
			short resultCode, e[] ruleExecuteResults) {
		mHandler_ScreenOFF.sendEmptyMessage(0);

		if (mService != null && mService.isAsyncSendTask()) {
			mService.setRuleExecuteRes(this, succeeded, resultCode,
					ruleExecuteResults);
			mRuleExecDlgFragment = null;
		}
	}

	/**
	 * 制御文処理がタイムアウトしたことを通知する<br>
	 * <br>
	 * 
	 * @param ruleInfo
	 */
	@Override
	public void onConfirmRuleExecutionTimeOver(RuleInfo ruleInfo) {
		// This is the only rule callback that does not check mService for null.
		mHandler_ScreenOFF.sendEmptyMessage(0);
		// The rest of the timeout handling is left to the service.
		mService.onConfirmRuleExecutionTimeOver(ruleInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_activity);

		// An intent with an empty action means the screen was opened without files. mExtFiles then
		// stays null and the print button starts disabled.
		mIsLunchMode = true;
		if(getIntent() != null){
			if(TextUtils.isEmpty(getIntent().getAction())){
				mIsLunchMode = false;
			}
		}
		if (mIsLunchMode) {
			mExtFiles = getExtraFileNameFromIntent(getIntent());
		} else {
			mExtFiles = null;
		}

		mCldPrint = new ServerClient();
		mInfoHelper = new PrintSettingDbHelper(PrintActivity.this);
		if (mInfoHelper != null) {
			// mPrintInfo must be loaded before the adapter is created, because getChildView reads
			// it directly.
			mPrintInfo = mInfoHelper.loadSettings();
		}

		mServerInfoHelper = new ServerSettingInfoHelper(this);
		// Clears the static cache so this instance reads the identifier again on the next send.
		mMacAddress = null;

		// アダプターとエクスパンダブルリストの準備
		mAdapter = new PrintSettingsAdapter(this);
		mExpandableListView = (ExpandableListView) findViewById(R.id.print_settings_list);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnChildClickListener(new ExpandableChildClickListener(this));
		// Expands the three groups, matching the three rows of childTitles in the adapter.
		mExpandableListView.expandGroup(0);
		mExpandableListView.expandGroup(1);
		mExpandableListView.expandGroup(2);

		// 初期状態でのボタンとリストの準備
		Button btn = (Button) findViewById(R.id.print_setting_printbtn);
		btn.setOnClickListener(this); // クリックリスナーの登録
		if (mExtFiles == null) {
			btn.setEnabled(false);
		} else {
			btn.setEnabled(true);
		}

		// サーバー設定の準備
		LinearLayout server = (LinearLayout) findViewById(R.id.print_server_container);
		if (server != null) {
			server.setOnClickListener(this);
		}

		LinearLayout lp = (LinearLayout) this.findViewById(R.id.print_preview_display_switch);
		if (lp != null) {
			lp.setOnClickListener(this);
		}

		// The preview fragment is set up before the first layout pass. The handlers and service
		// come last, since they are needed only once callbacks begin.
		prepareFragment();
		reLayoutChange(getResources().getConfiguration().orientation);

		mHandler_ScreenON = new KeepScreenOnHandler(this);
		mHandler_ScreenOFF = new ClearKeepScreenOnHandler(this);

		// Bound here and unbound in onDestroy. onClick calls isAsyncSendTask on it without a null
		// check.
		mService = new CloudPrintAsyncSendService();
		mService.bindService(this);

	}

	
	/**
	 * Builds each result dialog once per id. Every branch makes an untitled alert with an info
	 * icon, a message and an OK button, and each button has its own listener class. The
	 * server-error and time-out branches read mErrMesage and mTimeOutNotificationDialogListener
	 * when the dialog is built, which is why their callers call removeDialog before showDialog.
	 * Unknown ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (DIALOG_ID_UNSET_SERVER == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_unset_message));
			alert.setPositiveButton(R.string.dialog_ok,
					new ErrorDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_PRINTDATA_SEND_SUCCESS == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_send_success));
			alert.setPositiveButton(R.string.dialog_ok,
					new DismissAndFinishListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} else if (DIALOG_ID_ERR_FAILD_CONNECT == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_connect_failed));
			alert.setPositiveButton(R.string.dialog_ok,
					new ConfirmDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_SEND == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_send_failed));
			alert.setPositiveButton(R.string.dialog_ok,
					new InfoDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_LOGIN == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_login_failed));
			alert.setPositiveButton(R.string.dialog_ok,
					new WarningDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_LOGOUT == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_logout_failed));
			alert.setPositiveButton(R.string.dialog_ok,
					new NoticeDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_ETC == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_unexpected));
			alert.setPositiveButton(R.string.dialog_ok,
					new CopiesDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_SERVER == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(mErrMesage);
			alert.setPositiveButton(R.string.dialog_ok,
					new PageSelectDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_GET_RULE == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_get_rule_failed));
			alert.setPositiveButton(R.string.dialog_ok,
					new NupDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_ERR_FAILD_SET_RULE == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_set_rule_failed));
			alert.setPositiveButton(R.string.dialog_ok, new RuleDialogClickListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_TIME_OUT_NOTIFICATION == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.confirm_rule_execute_dialog_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.confirm_rule_execute_timeover_message));
			alert.setPositiveButton(R.string.dialog_ok, mTimeOutNotificationDialogListener);
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (DIALOG_ID_PRINTDATA_SEND_CANCEL == id) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.print_server_message_title));
			alert.setIcon(R.drawable.dialog_info);
			alert.setMessage(getString(R.string.print_server_send_cancel));
			alert.setPositiveButton(R.string.dialog_ok,
					new CancelAndFinishListener(this));
			dialog = alert.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mService != null) {
			mService.unbindService(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		String cIPAddress = null;
		ServerInfo sInfo = null;
		// Server info is reloaded each time the screen returns, because the user may have changed
		// it in the server settings screen.
		if (mServerInfoHelper != null) {
			sInfo = mServerInfoHelper.loadServerInfo();
			mServerInfo = sInfo;
			cIPAddress = sInfo.getAddress();
		}

		// ［実行］ボタン
		Button btn = (Button) findViewById(R.id.print_setting_printbtn);
		// サーバ設定
		TextView server = (TextView) findViewById(R.id.print_server_ipaddress);

		// Printing needs both files from the intent and a non-empty server address. Without an
		// address, the unset-server dialog is shown below.
		if (mExtFiles != null && cIPAddress != null && !cIPAddress.equals("")) {
			btn.setEnabled(true);
		} else {
			btn.setEnabled(false);
		}

		if (sInfo != null && cIPAddress != null && !cIPAddress.equals("")) {
			server.setText(cIPAddress);
		} else {
			server.setText(getString(R.string.settings_server_unset));
		}

		// ダイアログ表示
		if (sInfo == null || cIPAddress == null || cIPAddress.equals("")) {
			showDialog(DIALOG_ID_UNSET_SERVER);
		}

		// プレビュー表示切替
		View view = (View) findViewById(R.id.print_preview_display_switch);
		if (view != null) {
			// The preview switch is made visible again, and its icon is reset to the close image,
			// matching a preview that is shown.
			view.setVisibility(View.VISIBLE);
			ImageView ima = (ImageView) findViewById(R.id.print_preview_image_icon);
			if(ima != null) {
				ima.setImageDrawable(
						getResources().getDrawable(R.drawable.list_icon_close));
			} else {
				ima.setImageDrawable(
						getResources().getDrawable(R.drawable.list_icon_open));
			}
		}

		// 現在の設定でプレビュー
		updatePreview();

		// The confirm dialog could not be shown while the activity was in the background, so it is
		// shown now if time remains.
		if (mHideRuleDialog) {
			RedispConfirmRuleExecution();
		}
	}
	/**
	 * Turns the screen-on state on and shows the confirm dialog. FragmentManager throws
	 * IllegalStateException when a fragment is shown after the activity saved its state. In that
	 * case the start time is recorded, the timeout is set to getCopies() times 1000 ms (30 gives
	 * 30000 ms), and doConfirmRuleCancel is posted. Any other failure is reported to the service.
	 */
	@Override
	public void onRuleExecute(RuleInfo ruleInfo) {
		mHandler_ScreenON.sendEmptyMessage(0);

		mRuleInfo = ruleInfo;
		mHideRuleDialog = false;
		mRuleStartTime = 0;
		try {
			FragmentManager fm = getSupportFragmentManager();
			mRuleExecDlgFragment = ConfirmRuleExecutionDialogFragment.newInstance(ruleInfo, this);
			if (mRuleExecDlgFragment != null) {
				mRuleExecDlgFragment.show(fm, ConfirmRuleExecutionDialogFragment.class.getSimpleName());
			}
		} catch (IllegalStateException e) {
			// 表示できない場合は後で再表示し、タイムアウトで取り消す
			mHideRuleDialog = true;
			try {
				mRuleStartTime = System.currentTimeMillis();
				mRuleTimeout = mRuleInfo.getCopies()*1000;
				if(mHandler_Confirm != null){
					mHandler_Confirm.postDelayed(doConfirmRuleCancel, mRuleTimeout);
				}
				mRuleExecDlgFragment = null;
			} catch (Exception ex) {
				if (mService != null) {
					mService.setRuleExecuteError(this);
					mRuleExecDlgFragment = null;
				}
				SdkLog.log(CLASS_NAME, "UnActive Confirm Rule:" + ex.toString());
			}
		} catch (Exception e2) {
			if (mService != null) {
				mService.setRuleExecuteError(this);
				mRuleExecDlgFragment = null;
			}
			SdkLog.log(CLASS_NAME, "Show Rule Dialog:" + e2.toString());
		}
	}
	@Override
	public void onRuleExecuteCancel() {
		// Errors from dismiss are ignored, for example when the dialog is already gone or the
		// state has been saved.
		if (mRuleExecDlgFragment != null) {
			try {
				mRuleExecDlgFragment.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Saving in onStop writes every change made on this screen each time it leaves the
		// foreground.
		if (mInfoHelper != null) {
			mInfoHelper.saveSettings(mPrintInfo);

		}

	}

	/*
	 * 設定値の変更時に実行される仕事
	 * 
	 * @see
	 * com.jalrera.cloudprintclient.ui.print.PrintValueSettingDialogFragment.OnUpdateValuesListener#onUpdateValues
	 * (int)
	 */
	@Override
	public void onUpdateValues(final int listId) {

		// The list is rebound so the changed value shows in its row, and the preview is redrawn
		// with the new settings.
		mAdapter.notifyDataSetChanged();
		updatePreview();
	}

	/**
	 * プレビューを表示状態にします <br>
	 * <br>
	 * 
	 */
	protected void openPreviewArea() {
		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_main_ll_child_preview);
		ImageView iv = (ImageView) this
				.findViewById(R.id.print_preview_image_icon);
		if (lp != null && iv != null) {
			lp.setVisibility(View.VISIBLE);
			iv.setImageDrawable(getResources().getDrawable(
					R.drawable.list_icon_close));
		}
	}

	/**
	 * 画面の向きに応じて動的にレイアウトを変更する <br>
	 * <br>
	 * 
	 * @param orientation
	 */
	protected final void reLayoutChange(final int orientation) {

		// 向きに応じたレイアウト
		if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			// Other orientation values leave the current layout as it is.
			reLayoutChangePort();
		} else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			reLayoutChangeLand();
		}

	}

	/**
	 * 横向き時にプレビュー表示・非表示切替を非表示<br>
	 * <br>
	 * 
	 */
	protected void setPreviewSwitchOnLandscape() {

		// The switch is collapsed to zero size as well as hidden, so it takes no space in the
		// landscape layout.
		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_preview_display_switch);
		if (lp != null) {
			lp.setVisibility(View.GONE);
			lp.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0.0f));
		}
	}

	/**
	 * プレビューの表示・非表示切替の可視化<br>
	 * <br>
	 * 
	 */
	protected void setPreviewSwithOnPortrait() {

		LinearLayout lp = (LinearLayout) this
				.findViewById(R.id.print_preview_display_switch);
		ImageView iv = (ImageView) this
				.findViewById(R.id.print_preview_image_icon);
		// The padding matches the portrait list padding. The icon is reset to the close image
		// whatever state the preview is in.
		if (lp != null) {
			lp.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
			int factor = (int) getResources().getDisplayMetrics().density;
			lp.setPadding((isTabletMode(PrintActivity.this) ? (int) (24 * factor)
					: (int) (10 * factor)), 0, (isTabletMode(PrintActivity.this) ? (int) (24 * factor)
					: (int) (10 * factor)), 0);
			if (iv != null) {
				iv.setImageDrawable(getResources().getDrawable(R.drawable.list_icon_close));
			}

			if(isPreviewDisplay()){
				lp.setVisibility(View.VISIBLE);
			} else {
				lp.setVisibility(View.GONE);
			}
		}
	}

	
	

	/**
	 * Provides three fixed groups from print_group_title, with children from three matching
	 * arrays. Group views reuse convertView, but child views are inflated again on every call
	 * because each row uses a different layout. Every control gets a listener created with this
	 * adapter.
	 */
	public class PrintSettingsAdapter extends BaseExpandableListAdapter {

		/**
		 * These initializers call the outer activity's getResources, so the adapter can only be
		 * created once the activity has resources, as it is in onCreate.
		 */
		private final String[] groupTitles = getResources().getStringArray(
				R.array.print_group_title);
		private final String[] basicChildTitles = getResources()
				.getStringArray(R.array.print_child_basic);
		private final String[] layoutChildTitles = getResources()
				.getStringArray(R.array.print_child_layout);
		private final String[] trayChildTitles = getResources()
				.getStringArray(R.array.print_child_tray);
		/**
		 * The row index equals the group position, so the order of these arrays must match the
		 * order of print_group_title.
		 */
		private final String[] childTitles[] = { basicChildTitles,
				layoutChildTitles, trayChildTitles };

		private final String[] nupAllocationTitles = getResources()
				.getStringArray(R.array.print_nup_detail_allocation);
		private final String[] pageSelectTypes = getResources()
				.getStringArray(R.array.print_page_select_type);

		private Context context = null;
		final PrintActivity activity = PrintActivity.this;
		private LayoutInflater inflater;

		PrintSettingsAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public Object getChild(int groupPosition, int childPosition) {
			// No bounds check is done. The list only asks for positions below getChildrenCount.
			return childTitles[groupPosition][childPosition];
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Builds a fresh row for each position. The returned view is the inner LinearLayout found
		 * inside the inflated layout. A position with no case here returns the incoming
		 * convertView unchanged, which may be null.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			StapleSelectListener stapleTypeListener;
			TextView tv;

			// 「基本」に関する子リスト内容の設定
			if (groupPosition == 0) {
				// 設定値をテキストで表示するもの
				if (childPosition == 0) {
					convertView = inflater.inflate(
							R.layout.print_setting_childview_text, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutText);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());
					tv = (TextView) convertView.findViewById(R.id.TextViewValue);
					tv.setText(String.valueOf(mPrintInfo.getCopies()));

				} else if (childPosition == 1) {// ページ選択（テキストで表示）
					convertView = inflater.inflate(
							R.layout.print_setting_childview_text, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutText);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());
					tv = (TextView) convertView.findViewById(R.id.TextViewValue);
					// The stored page-select value is used as an index into pageSelectTypes, so it
					// must lie within that array.
					tv.setText(pageSelectTypes[mPrintInfo.getPageSelect()]);
					// カラー（スピナーで選択）
				} else if (childPosition == 2) {

					convertView = LayoutInflater.from(PrintActivity.this)
							.inflate(R.layout.print_setting_childview_spinner,
									null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSpinner);
					// タイトル
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					Spinner colorSpinner = (Spinner) convertView
							.findViewById(R.id.SpinnerValue);
					ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter
							.createFromResource(context,
									R.array.print_basic_color_type,
									R.layout.simple_spinner_item);
					colorAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					colorSpinner.setAdapter(colorAdapter);
					// The stored color value is used directly as the spinner position, in the
					// order of print_basic_color_type.
					colorSpinner.setSelection(mPrintInfo.getColor());
					colorSpinner.setOnItemSelectedListener(new PrintSpinnerSelectionListener(this));

					// スイッチで切り替えるもの
				} else if (childPosition == 3) {
					convertView = inflater.inflate(
							R.layout.print_setting_childview_switch, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSwitch);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					CheckBox sortCheckBox = (CheckBox) convertView
							.findViewById(R.id.SwitchValue);
					// Only the value 1 checks the box. Any other stored value shows it unchecked.
					if (mPrintInfo.getSort() == 1) {
						sortCheckBox.setChecked(true);
					} else {
						sortCheckBox.setChecked(false);
					}
					sortCheckBox.setOnCheckedChangeListener(new FirstOptionCheckListener(this));

				} else if (childPosition == 4) {
					convertView = inflater.inflate(
							R.layout.print_setting_childview_switch, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSwitch);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					CheckBox shiftCheckBox = (CheckBox) convertView
							.findViewById(R.id.SwitchValue);
					if (mPrintInfo.getShift() == 1) {
						shiftCheckBox.setChecked(true);
					} else {
						shiftCheckBox.setChecked(false);
					}
					shiftCheckBox.setOnCheckedChangeListener(new SecondOptionCheckListener(this));

				} else if (childPosition == 5) {
					convertView = inflater.inflate(
							R.layout.print_setting_childview_switch, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSwitch);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					CheckBox punchCheckBox = (CheckBox) convertView
							.findViewById(R.id.SwitchValue);
					if (mPrintInfo.getPunch() == 1) {
						punchCheckBox.setChecked(true);
					} else {
						punchCheckBox.setChecked(false);
					}
					punchCheckBox.setOnCheckedChangeListener(new PrintOptionCheckListener(this));

				} else if (childPosition == 6) {// ステープル（スピナーで選択）
					convertView = LayoutInflater.from(PrintActivity.this)
							.inflate(R.layout.print_setting_childview_spinner,
									null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSpinner);
					// タイトル
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					Spinner stapleSpinner = (Spinner) convertView
							.findViewById(R.id.SpinnerValue);
					ArrayAdapter<CharSequence> stapleAdapter = ArrayAdapter
							.createFromResource(context,
									R.array.print_basic_staple_type,
									R.layout.simple_spinner_item);
					stapleAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					stapleSpinner.setAdapter(stapleAdapter);
					// The stored staple value is the spinner position in print_basic_staple_type.
					stapleSpinner.setSelection(mPrintInfo.getStaple());
					stapleTypeListener = new StapleSelectListener(this);
					stapleSpinner.setOnItemSelectedListener(stapleTypeListener);

				}
				// 「レイアウト」に関する子リスト内容の設定
			} else if (groupPosition == 1) {
				// 印刷タイプ指定
				if (childPosition == 0) {
					convertView = LayoutInflater.from(PrintActivity.this)
							.inflate(R.layout.print_setting_childview_spinner,
									null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSpinner);
					// タイトル
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());
					Spinner printKindSpinner = (Spinner) convertView
							.findViewById(R.id.SpinnerValue);
					ArrayAdapter<CharSequence> printKindAdapter = ArrayAdapter
							.createFromResource(context,
									R.array.print_layout_print_type,
									R.layout.simple_spinner_item);
					printKindAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					printKindSpinner.setAdapter(printKindAdapter);
					printKindSpinner.setSelection(mPrintInfo.getPrintKind());
					printKindSpinner.setOnItemSelectedListener(new PrintKindSelectListener(this));

					// N-UP割り付け指定
				} else if (childPosition == 1) {
					convertView = inflater.inflate(
							R.layout.print_setting_childview_text, null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutText);
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());
					tv = (TextView) convertView.findViewById(R.id.TextViewValue);
					// The stored N-up type is used as an index into nupAllocationTitles.
					tv.setText(nupAllocationTitles[mPrintInfo.getNupType()]);

				}
				// 「給紙」に関する子リスト内容の設定
			} else if (groupPosition == 2) {
				// 給紙トレイ指定（スピナーで選択）
				if (childPosition == 0) {

					convertView = LayoutInflater.from(PrintActivity.this)
							.inflate(R.layout.print_setting_childview_spinner,
									null);
					view = (LinearLayout) convertView
							.findViewById(R.id.ChildLinearLayoutSpinner);
					// タイトル
					tv = (TextView) convertView.findViewById(R.id.TextViewTitle);
					tv.setText(getChild(groupPosition, childPosition)
							.toString());

					Spinner traySpinner = (Spinner) convertView
							.findViewById(R.id.SpinnerValue);
					ArrayAdapter<CharSequence> trayAdapter = ArrayAdapter
							.createFromResource(context,
									R.array.print_tray_tray_type,
									R.layout.simple_spinner_item);
					trayAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					traySpinner.setAdapter(trayAdapter);
					traySpinner.setSelection(mPrintInfo.getTray());
					traySpinner.setOnItemSelectedListener(new FeedTraySelectListener(this));

				}
			}
			return view;
		}

		public int getChildrenCount(int groupPosition) {
			return childTitles[groupPosition].length;
		}

		public Object getGroup(int groupPosition) {
			return groupTitles[groupPosition];
		}

		public int getGroupCount() {
			return groupTitles.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 重要：convertViewに対応すること！
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group rows share one layout, so a recycled view can be reused and only its title
			// updated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.print_setting_parent,
						null);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.print_setting_group_title);
			textView.setText(getGroup(groupPosition).toString());

			return convertView;
		}

		/**
		 * The ids are plain positions. This is stable because the groups and children come from
		 * fixed resource arrays.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}
}
