/*
 * Bound service whose binder, when asked to send files, replaces any earlier PrintJobTask with a
 * new one built from the stored context, client, settings and MAC address. It then saves the
 * settings and starts the task with the server values placed ahead of the file list. Callers in
 * the same process also drive the current task directly: showing progress again, cancelling it,
 * passing rule results or errors, and detaching its listener on unbind. Binding goes through
 * CloudPrintServiceConnection, and isBind records whether bindService succeeded.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalrera.cloudprintclient.ui.serverSettingInfo.ServerInfo;

import jp.co.dalvolor.sdk.client.ServerClient;
import jp.co.dalvolor.sdk.client.SdkLog;
import jp.co.dalvolor.sdk.a.e;

/**
 * Holds at most one PrintJobTask at a time. setParam must run before sendFiles, which reads the
 * server info, ServerClient and print settings stored there.
 */
public class CloudPrintAsyncSendService extends Service {
	private static final String CLASS_NAME = "CloudPrintAsyncSendService";
	private ICloudPrintAsyncSendService.Stub mStub = new ICloudPrintAsyncSendService.Stub() {

		@Override
		public boolean sendFiles(String[] files) throws RemoteException {
			boolean ret = false;

			// A null array returns false and leaves any current task in place.
			if (files == null) {
				SdkLog.log(CLASS_NAME, "files is null");
			} else {
				// setParam must have stored a non-null server info whenever mCldPrint is non-null,
				// because its getters are called below.
				ServerInfo info = mServerInfo;
				if (mCldPrint == null) {
					SdkLog.log(CLASS_NAME, "mCldPrint is null");
				} else {
					if (mAsyncSend != null) {
						// Drops the reference to the old task; its listener is cleared only if
						// that task was already cancelled.
						clearAsyncSendTask();
					}
					mAsyncSend = new PrintJobTask(mContext, mCldPrint,
							mPrintInfo, mMacAddress);

					if (mInfoHelper != null) {
						mInfoHelper.saveSettings(mPrintInfo);
					}
					// four server values and the file count precede the file paths
					String[] exec = new String[files.length + 5];
					exec[0] = info.getAddress();
					exec[1] = info.getPort();
					exec[2] = info.getUser();
					exec[3] = info.getPassword();
					exec[4] = String.valueOf(files.length);
					// For two files the array holds 7 entries: address, port, user, password, "2",
					// then both paths.
					for (int i = 0; i < files.length; i++) {
						exec[i + 5] = files[i];
					}
					mAsyncSend.execute(exec);
					ret = true;
				}
			}

			return ret;
		}
	};
	PrintJobTask mAsyncSend = null;
	Context mContext = null;
	ServerInfo mServerInfo = null;
	ServerClient mCldPrint = null;
	PrintPatternTable mPrintInfo = null;
	String mMacAddress = "";
	PrintSettingDbHelper mInfoHelper = null;
	/**
	 * Set by bindService; unbindService does nothing unless it is true.
	 */
	private boolean isBind = false;
	ICloudPrintAsyncSendService mService = null;
	private ServiceConnection mConnection = new CloudPrintServiceConnection(
			this);

	public void CheckShowProgress() {
		if (mAsyncSend != null) {
			mAsyncSend.restoreProgressDialog();
		}
	}

	/**
	 * Calls the stub in-process, so nothing is parceled; a RemoteException is printed and yields
	 * false.
	 */
	public boolean TransmissionExecution(String[] exec) {
		boolean bReturn = false;
		try {
			bReturn = mStub.sendFiles(exec);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bReturn;
	}

	public boolean bindService(Context context) {
		boolean ret = false;
		if (context.bindService(
				new Intent(context, CloudPrintAsyncSendService.class),
				mConnection, Context.BIND_AUTO_CREATE)) {
			SdkLog.log(CLASS_NAME, "サービスのバインドに成功");
			isBind = true;
			ret = true;
		} else {
			SdkLog.log(CLASS_NAME, "サービスのバインドに失敗");
			isBind = false;
			ret = false;
		}
		return ret;
	}

	public void clearAsyncSendTask() {
		if (mAsyncSend.isCancelled()) {
			mAsyncSend.clearListener();
		}
		mAsyncSend = null;
	}

	/**
	 * True only when a task exists and reports itself running.
	 */
	public boolean isAsyncSendTask() {
		boolean bRet = false;
		if (mAsyncSend != null) {
			if (mAsyncSend.isRunning()) {
				bRet = true;
			}
		}
		return bRet;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mStub;
	}

	public void onConfirmRuleExecutionAbort() {
		if (mAsyncSend != null) {
			mAsyncSend.cancelTask();
		}
	}

	/**
	 * Reattaches the stored context to the current task, if there is one.
	 */
	public void onConfirmRuleExecutionTimeOver(RuleInfo info) {
		if (mAsyncSend != null) {
			mAsyncSend.attachContext(mContext);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind on later binds.
		return true;
	}

	public void setParam(Context context, ServerInfo info, ServerClient cldPrint,
			PrintPatternTable printInfo, String macAddress,
			PrintSettingDbHelper infoHelper) {

		mContext = context;
		mServerInfo = info;
		mCldPrint = cldPrint;
		mPrintInfo = printInfo;
		mMacAddress = macAddress;
		mInfoHelper = infoHelper;
	}

	public void setRuleExecuteError(Context context) {
		if (mAsyncSend != null) {
			mAsyncSend.abortWithContext(context);
		}
	}

	public void setRuleExecuteRes(Context context, boolean isAborted,
			short copies, e[] rules) {
		if (mAsyncSend != null) {
			mAsyncSend.attachWithRule(context, isAborted, copies, rules);
		}
	}

	public void unbindService(Context context) {
		if (isBind) {
			if (mAsyncSend != null) {
				mAsyncSend.clearListener();
			}
			if (mConnection != null)
				context.unbindService(mConnection);
		}
	}
}
