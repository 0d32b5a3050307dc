/*
 * Uploads one or more local files to a print server inside a background task, putting a PJL header
 * built from the chosen print settings in front of each file. The worker checks its string
 * parameters, connects and logs in. For each file it registers the upload, streams the header and
 * file bytes in numbered chunks and closes the upload. When the server asks for confirmation, it
 * hands a rule to the UI listener and waits for an answer. The UI thread answers through
 * attachWithRule, attachContext or abortWithContext, which write shared fields that the worker
 * polls. On completion or cancellation the listener gets errorCode, resultCode, status text, any
 * unsent files and the skip count.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.jalrera.cloudprintclient.ui.R;
import com.jalrera.cloudprintclient.ui.common.CmnProgressDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import jp.co.dalvolor.sdk.a.d;
import jp.co.dalvolor.sdk.a.e;
import jp.co.dalvolor.sdk.client.SdkLog;
import jp.co.dalvolor.sdk.client.ServerClient;
import jp.co.dalvolor.sdk.client.ServerMessage;
import jp.co.dalvolor.sdk.pjllib.PJLLibrary;
import jp.co.dalvolor.sdk.pjllib.PJLLibraryException;

/**
 * The hosting context has to be a FragmentActivity so the dialog can be shown, and a
 * RuleExecutionListener for the callbacks, as the casts in the constructor and the dialog methods
 * require. The progress dialog's cancel comes back through onProgressCancel.
 */
public class PrintJobTask extends AsyncTask implements CmnProgressDialogFragment.OnProgressCancelListener {

	private static final String TAG = PrintJobTask.class.getSimpleName();

	private PJLLibrary pjlLibrary = new PJLLibrary();
	/**
	 * Used to read strings, host the progress dialog and build the PJL header; the attach and
	 * abort methods replace it with a newer non-null context.
	 */
	private Context context = null;
	private ServerClient connection = null;
	private CmnProgressDialogFragment progressDialog;
	/**
	 * Records whether the dialog should be visible, even when showing it failed, so that
	 * restoreProgressDialog can add it again later.
	 */
	private boolean progressShowing = false;

	/**
	 * Must be non-null for sendPrintJob to run, and it also gates fetchStatusText.
	 */
	private PrintPatternTable printSettings = null;

	/**
	 * Holds the last return value of a ServerClient call, where 0 means success, or -1 when the
	 * task failed locally on a bad parameter, missing file, exception or cancel.
	 */
	private int resultCode = 0;
	/**
	 * Failure category passed to onCompleate: 0 until a step fails and 65 on cancel. Whenever
	 * fetchStatusText finds server message text, 49 replaces the failing step's own code.
	 */
	private int errorCode = 0;
	private String jobId = null;
	/**
	 * Counts files whose rule was skipped; if it equals the file count at the end, the job is
	 * reported with errorCode 65.
	 */
	private int successCount = 0;

	// Set on the UI thread after the answer fields, and polled by the worker thread.
	private volatile boolean ruleDone = true;
	/**
	 * Answer flags written by the UI-side methods. ruleSkipped cancels the current file and counts
	 * it. retryPending also stops the loop and saves the unsent paths. userAborted ends the whole
	 * job with errorCode 1.
	 */
	private boolean ruleSkipped = false;
	private boolean retryPending = false;
	private boolean userAborted = false;

	/**
	 * Rule answer from attachWithRule. A positive count with a non-null list is sent through
	 * setConfirmRule; otherwise the server gets sendCancel.
	 */
	private short ruleCount = 0;
	private e[] ruleList = null;
	/**
	 * Set only when a retry is requested, to the paths not yet processed; otherwise it is reported
	 * as null.
	 */
	private ArrayList<String> remainingFiles = null;

	/**
	 * Filled by fetchStatusText from the server's messages and passed to the listener on
	 * completion.
	 */
	private short statusCount = 0;
	private String statusText = null;

	/**
	 * Cleared by clearListener; each callback site checks it for null first.
	 */
	private RuleExecutionListener listener;

	/**
	 * Keeps parent both as the context and as the listener, so parent must implement
	 * RuleExecutionListener or the cast throws ClassCastException. The id becomes the base of the
	 * driver job id.
	 */
	PrintJobTask(Context parent, ServerClient cnt, PrintPatternTable settings, String id) {
		this.context = parent;
		this.connection = cnt;
		this.listener = (RuleExecutionListener) parent;
		this.resultCode = 0;
		this.printSettings = settings;
		this.jobId = id;
	}

	/**
	 * Strips every colon from name and appends createTimestampId, so "A:B" becomes "AB" followed
	 * by 14 hex digits. With a null name, string concatenation gives "null" followed by the
	 * digits.
	 */
	private String formatUserName(String name) {
		String formatted = name;

		if (name != null) {
			formatted = name.replace(":", "");
		}

		String timestamp = createTimestampId();
		formatted += timestamp;

		return formatted;
	}

	// Encodes the current UTC time (month to milliseconds) as a hex string.
	private String createTimestampId() {
		int[] segments = new int[6];

		Date now = new Date();
		// SSSS pads the millisecond count to four digits, so raw always has 14 characters: month,
		// day, hour, minute and second with two digits each, then four for milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("MMddHHmmssSSSS");
		// UTC keeps the id independent of the device's time zone.
		TimeZone utc = TimeZone.getTimeZone("UTC");
		fmt.setTimeZone(utc);

		String raw = fmt.format(now);
		segments[0] = Integer.valueOf(raw.substring(0, 2));
		segments[1] = Integer.valueOf(raw.substring(2, 4));
		segments[2] = Integer.valueOf(raw.substring(4, 6));
		segments[3] = Integer.valueOf(raw.substring(6, 8));
		segments[4] = Integer.valueOf(raw.substring(8, 10));
		segments[5] = Integer.valueOf(raw.substring(10, 14));

		// Each two-digit field becomes two hex digits and the millisecond field becomes four,
		// giving 14 hex characters. For example, a minute of 25 becomes 19 and milliseconds 0123
		// become 007b.
		return String.format("%02x%02x%02x%02x%02x%04x", segments[0], segments[1], segments[2], segments[3], segments[4], segments[5]);
	}

	/**
	 * Sets progressShowing before trying, so a failed show is only logged but still counts as
	 * showing for restoreProgressDialog. A failure here includes a context that is not a
	 * FragmentActivity. Passing this registers onProgressCancel with the dialog.
	 * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
	 */
	private void showProgressDialog() {
		progressShowing = true;

		try {
            FragmentActivity activity = (FragmentActivity) context;
			progressDialog = CmnProgressDialogFragment.newInstance();
			progressDialog.setup(context.getString(R.string.print_server_send_dialog_title), context.getString(R.string.print_server_send_dialog_message), this, true);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(progressDialog, CmnProgressDialogFragment.class.getName());
            ft.commitAllowingStateLoss();
		} catch (Exception e) {
			SdkLog.error(TAG, "Show Progress Dialog:" + e.toString());
		}
	}

	/**
	 * Clears the flag every time, but only removes the fragment when its dialog exists; otherwise
	 * progressDialog is kept as is.
	 */
	private void dismissProgressDialog() {
		progressShowing = false;
		if (progressDialog != null && progressDialog.getDialog() != null) {
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.remove(progressDialog);
            ft.commitAllowingStateLoss();
			progressDialog = null;
		}
	}

	/**
	 * Collects the server's message titles into statusText. Returns true only if the joined,
	 * trimmed text is non-empty, and callers use that to turn their step's error into 49. With no
	 * connection or settings, statusText becomes empty and false is returned.
	 */
	private boolean fetchStatusText() {
		boolean hasDetail = false;

		if (connection != null && printSettings != null) {
			ServerMessage[] details = connection.getMessages();
			statusCount = (short) connection.getMessageCount();
			statusText = "";

			if (statusCount > 0) {
				// Each title is appended and the running text is then trimmed, so titles join with
				// no separator and only outer whitespace is dropped. For example, " Busy " and
				// "Jam" give "BusyJam".
				for (int i = 0; i < statusCount; i++) {
					statusText += details[i].getTitle();
					statusText = statusText.trim();
				}
				if (statusText.length() > 0) {
					hasDetail = true;
				}
			}
		} else {
			statusText = "";
		}
		return hasDetail;
	}

	/**
	 * Runs on the worker thread. params holds the server address, port, PIN text and job number,
	 * then the file count, then that many file paths starting at index 5. Validation failures
	 * return false without touching the network and set errorCode 2 (print info or file count), 17
	 * (address or port) or 19 (PIN or job number). Every exit leaves its outcome in errorCode and
	 * resultCode for the completion callbacks. True comes back only after logout, and even then
	 * errorCode may be 65.
	 */
	protected Boolean sendPrintJob(String... params) {
		boolean success = false;

		String devAddress = params[0];
		String port = params[1];
		String pinText = params[2];
		String jobNum = params[3];
		String fileNum = params[4];

		errorCode = 0;
		if (connection != null && printSettings != null && jobId != null) {
			if (devAddress != null && devAddress.length() > 0 && port != null && port.length() > 0) {
				if (pinText != null && jobNum != null) {
					if (fileNum != null && fileNum.length() > 0) {
						// A non-numeric port leaves -1, which the range test then rejects with
						// errorCode 17, the same as an out-of-range value such as 70000.
						int portVal = -1;
                        try {
                            portVal = Integer.parseInt(port);
                        } catch (NumberFormatException e) {
                        }
                        if (portVal >= 0 && portVal <= 65535) {
							// The count works the same way: a non-numeric value stays -1 and fails
							// with errorCode 2. Zero passes, so the job connects, logs in and logs
							// out with nothing sent.
							int cnt = -1;
                            try {
                                cnt = Integer.parseInt(fileNum);
                            } catch (NumberFormatException e) {
                            }
                            if (cnt >= 0) {
								// Every path is checked before any connection is made, so one
								// missing file fails the job with errorCode 3 and nothing is
								// uploaded.
								ArrayList<String> files = new ArrayList<>();
								for (int i = 0; i < cnt; i++) {
									String path = params[i + 5];
									files.add(path);

									File file = new File(path);
									if (!file.exists() || !file.isFile()) {
										success = false;
										errorCode = 3;
										this.resultCode = -1;
										SdkLog.error(TAG, "Non File.");
										return success;
									}
								}

								try {
									if (isCancelled()) {
										errorCode = 65;
										SdkLog.debug(TAG, "Connect Server Cancel");
										return success;
									}
									// Drops any session left from an earlier run so that
									// connectServer starts fresh.
									if (connection.isConnected()) {
										connection.disconnect();
									}

									// Connecting takes three steps, each with its own code on
									// failure: connectServer gives 17, connect gives 18 and login
									// gives 19. The last two disconnect first and switch to 49
									// when the server sent message text.
									this.resultCode = connection.connectServer(devAddress, portVal);
									if (this.resultCode != 0 || isCancelled()) {
										success = false;
										errorCode = 17;
										SdkLog.error(TAG, "Failed Connect Server.");
										return success;
									}

									this.resultCode = connection.connect();
									if (this.resultCode != 0 || isCancelled()) {
										success = false;
										connection.disconnect();
										errorCode = 18;

										boolean detailed = fetchStatusText();
										if (detailed) {
											errorCode = 49;
										}

										SdkLog.error(TAG, "Failed Connect.[code:" + String.valueOf(this.resultCode) + "]");
										return success;
									}

									this.resultCode = connection.login(pinText, jobNum);
									if (this.resultCode != 0 || isCancelled()) {
										success = false;
										connection.disconnect();
										errorCode = 19;

										boolean detailed = fetchStatusText();
										if (detailed) {
											errorCode = 49;
										}

										SdkLog.error(TAG, "Failed Login.[code:" + String.valueOf(this.resultCode) + "]");
										return success;
									}

									// The index only advances once a file has finished. files is
									// consumed from the front, so after each remove it holds
									// exactly the paths still waiting.
									successCount = 0;

									int idx = 0;
									while (idx < cnt) {
										// Resets the answer fields for each file so that a
										// previous file's answer cannot carry over.
										ruleSkipped = false;
										retryPending = false;
										ruleCount = 0;
										ruleList = null;
										ruleDone = true;
										userAborted = false;

										/*****************/
										/** File Search **/
										/*****************/
										String targetPath = files.remove(0);

										// Checked again because the file may have gone since
										// validation; a missing file here disconnects and gives
										// errorCode 3.
										File file = new File(targetPath);
										if (file.exists() && file.isFile() && !isCancelled()) {
											/**********************/
											/** Create PJL Param **/
											/**********************/
											String pjlParam = createPjlParams(pinText, file.getName(), printSettings);

											// createPjlParams returns null when the library fails,
											// which disconnects and ends the job with errorCode
											// 33.
											if (pjlParam != null && !isCancelled()) {

												/**************/
												/** Register **/
												/**************/
												this.resultCode = connection.sendStart(file.getName());
												// sendStart registers the file by name; a non-zero
												// result or a cancel ends the job with errorCode 21.
												if (this.resultCode == 0 && !isCancelled()) {
													/**************/
													/** Sending Data **/
													/**************/
													InputStream inputStream = null;
													try {

														// sNo numbers the chunks across both the header and
														// the file data, so the first file chunk continues
														// the header's sequence.
														int sNo = 0;
														byte[] sendBuf = new byte[262144]; // 256x1024bytes=256K
														int sendSize = 0;
														int sendStart = 0;

														// PJL Send.
														int pjlLength = pjlParam.getBytes("UTF8").length;

														// The header goes out in buffer-sized pieces, with
														// the last piece trimmed to what remains. For a
														// 300000-byte header, the first chunk is 262144
														// bytes. sendSize then drops to 37856, the second
														// chunk ends the loop, and file data starts at sNo
														// 2. An empty header sends nothing, and the file
														// starts at sNo 0.
														if (pjlLength > sendBuf.length) {
															sendSize = sendBuf.length;
														} else {
															sendSize = pjlLength;
														}

														while (sendStart < pjlLength) {
															// The header is re-encoded on each pass, and the
															// bytes from sendStart are copied into the front of
															// the shared buffer.
															System.arraycopy(pjlParam.getBytes("UTF8"), sendStart, sendBuf, 0, sendSize);
															this.resultCode = connection.sendData(sNo, sendSize, sendBuf);
															if (this.resultCode != 0 || isCancelled()) {
																// Fail
																success = false;
																if (connection.isConnected()) {
																	connection.disconnect();
																}
																errorCode = 21;

																boolean detailed = fetchStatusText();
																if (detailed) {
																	errorCode = 49;
																}

																SdkLog.error(TAG, "Failed Send Data.[PJL][code:" + String.valueOf(this.resultCode) + "]");
																return success;
															}
															sendStart += sendSize;
															if (pjlLength - sendStart < sendSize && pjlLength - sendStart > 0) {
																sendSize = pjlLength - sendStart;
															}
															sNo++;
														}

														// The file data reuses the same buffer, and each
														// chunk is passed along with the count that read
														// returned.
														inputStream = new FileInputStream(file);

														// File Send
														while (true) {
															// Loops until read returns -1 at end of file,
															// closing the stream before leaving.
															int readSize = inputStream.read(sendBuf);

															if (-1 != readSize) {
																this.resultCode = connection.sendData(sNo, readSize, sendBuf);
																if (this.resultCode != 0 || isCancelled()) {
																	// Fail
																	success = false;
																	inputStream.close();
																	if (connection.isConnected()) {
																		connection.disconnect();
																	}
																	errorCode = 21;

																	boolean detailed = fetchStatusText();
																	if (detailed) {
																		errorCode = 49;
																	}

																	SdkLog.error(TAG, "Failed Send Data.[binary data][code:" + String.valueOf(this.resultCode) + "]");
																	return success;
																}
																sNo++;
															} else {
																inputStream.close();
																break;
															}
														}
													} catch (Exception ex) {
														// Any exception while encoding or streaming, such as
														// an IOException, closes the stream and disconnects.
														// It then returns errorCode 1 with resultCode -1.
														success = false;
														resultCode = -1;
														if (inputStream != null) {
															try {
																inputStream.close();
															} catch (IOException closeEx) {
															}
														}
														if (connection.isConnected()) {
															connection.disconnect();
														}
														errorCode = 1;
														SdkLog.error(TAG, "Failed Send Data.[error:" + ex.toString() + "]");
														return success;
													}

													/***********/
													/** Close **/
													/***********/
													this.resultCode = connection.sendEnd(file.getName(), 0);
													// sendEnd closes this file's upload. The code then
													// polls while getStatus is 3 and fetches a rule when
													// it is 2; any other status moves straight on to the
													// next file.
													if (this.resultCode != 0 || isCancelled()) {
														// Fail
														success = false;
														if (connection.isConnected()) {
															connection.disconnect();
														}
														errorCode = 21;

														boolean detailed = fetchStatusText();
														if (detailed) {
															errorCode = 49;
														}

														SdkLog.error(TAG, "Failed Send End.[code:" + String.valueOf(this.resultCode) + "]");
														return success;
													}

													/**************/
													/** Polling **/
													/**************/
													if (connection.getStatus() == 3) {
														// Poll while the server reports status 3
														do {
															// A failed poll or a cancel ends the job with
															// errorCode 21. Otherwise polling repeats with no
															// delay until the status is no longer 3.
															if (connection.pollStatus() != 0 || isCancelled()) {
																// Fail
																success = false;
																if (connection.isConnected()) {
																	connection.disconnect();
																}
																errorCode = 21;

																boolean detailed = fetchStatusText();
																if (detailed) {
																	errorCode = 49;
																}

																SdkLog.error(TAG, "Failed Send End.[code:" + String.valueOf(this.resultCode) + "]");
																return success;
															}
														} while (connection.getStatus() == 3);
													}

													if (connection.getStatus() == 2) {
														// Execute rules
														this.resultCode = connection.getConfirmRule();
														// Failing to fetch the rule ends the job with
														// errorCode 22.
														if (this.resultCode != 0 || isCancelled()) {
															// Fail
															success = false;
															if (connection.isConnected()) {
																connection.disconnect();
															}
															errorCode = 22;
															boolean detailed = fetchStatusText();
															if (detailed) {
																errorCode = 49;
															}

															SdkLog.error(TAG, "Failed Get Confirm Rule.[code:" + String.valueOf(this.resultCode) + "]");
															return success;
														}

														/***********************************/
														/** Rule Execution Notification **/
														/***********************************/
														short timeLimit = 0;
														// Rule details are read from the connection after
														// getConfirmRule and bundled into a RuleInfo for the
														// listener, together with the file's name.
														String ruleName = null;
														short cntMax = 0;
														d[] ruleData = null;

														// Get Rule Name
														ruleName = connection.getRuleName();

														// Get Rule Limit Seconds
														timeLimit = connection.getRuleTimeLimit();

														// Get Rule Max Count
														cntMax = connection.getRuleMaxCount();

														// Get Rule Items
														ruleData = connection.getRuleItems();

														// File name shown with the rule
														File fileInfo = new File(targetPath);
														String filePath = "";
														if (fileInfo != null) {
															filePath = fileInfo.getName();
														} else {
															filePath = targetPath;
														}
														RuleInfo ruleInfo = new RuleInfo(ruleName, timeLimit, cntMax, ruleData, filePath);

														/*******************/
														/** Keep Alive Call **/
														/*******************/
														this.resultCode = connection.keepAlive();
														// Sends one keep-alive before handing off to the UI.
														// On failure the pending rule is cancelled with
														// sendCancel before disconnecting, and errorCode
														// becomes 21.
														if (this.resultCode != 0 || isCancelled()) {
															// Fail
															success = false;
															if (connection.isConnected()) {
																connection.sendCancel();
																connection.disconnect();
															}
															errorCode = 21;

															boolean detailed = fetchStatusText();
															if (detailed) {
																errorCode = 49;
															}

															SdkLog.error(TAG, "Failed Keep Alive.[code:" + String.valueOf(this.resultCode) + "]");
															return success;
														}

														/*****************/
														/** Dismiss Wait Dialog **/
														/*****************/
														dismissProgressDialog();

														// The answer fields are reset and ruleDone cleared
														// before the listener is told, so an answer arriving
														// after onRuleExecute is not overwritten.
														ruleSkipped = false;
														retryPending = false;
														ruleCount = 0;
														ruleList = null;
														ruleDone = false;
														userAborted = false;

														if (listener != null) {
															listener.onRuleExecute(ruleInfo);
														}

														// Waits in 500 ms steps until a UI method sets
														// ruleDone, or until elapsed whole seconds exceed
														// timeLimit + 30. A keep-alive goes out each time
														// elapsed seconds pass the next multiple of 30. With
														// timeLimit 60, keep-alives go out at 31 and 61
														// seconds and the wait ends at 91. A cancel during
														// the wait takes effect at the isCancelled check
														// after the loop.
														long start = System.currentTimeMillis();
														int keepAliveRetryCount = 0;

														// Wait until the rule is answered
														while (!ruleDone) {
															Thread.sleep(500);
															int timeCheck = (int) ((System.currentTimeMillis() - start) / 1000);

															/*******************/
															/** Time out Exit **/
															/*******************/
															if (timeCheck > (timeLimit + 30)) {
																break;
															}

															/*******************/
															/** Keep Alive Call **/
															/*******************/
															if (((keepAliveRetryCount + 1) * 30) < timeCheck) {
																connection.keepAlive();
																keepAliveRetryCount++;
															}
														}

														// Check
														if (isCancelled()) {
															errorCode = 65;
															SdkLog.debug(TAG, "Rule Execute Cancel");
															return success;
														}

														// The dialog is shown again for the remaining server
														// steps once the user has answered or the wait has
														// timed out.
														showProgressDialog();

														// A real answer (not skipped and not aborted) sends
														// ruleList through setConfirmRule when ruleCount is
														// positive, and otherwise only cancels. A timeout
														// leaves ruleDone false and falls into the else
														// branch, which cancels this file and goes on to the
														// next.
														if (!ruleSkipped && ruleDone && !userAborted) {
															if (ruleCount > 0 && ruleList != null) {
																// Send Rule
																this.resultCode = connection.setConfirmRule(ruleCount, ruleList);
																if (this.resultCode != 0 || isCancelled()) {
																	// Fail
																	success = false;
																	if (connection.isConnected()) {
																		connection.sendCancel();
																		connection.disconnect();
																	}
																	// A failed setConfirmRule cancels and disconnects
																	// with errorCode 23.
																	errorCode = 23;

																	boolean detailed = fetchStatusText();
																	if (detailed) {
																		errorCode = 49;
																	}

																	SdkLog.error(TAG, "Failed Set Confirm Rule.[code:" + String.valueOf(this.resultCode) + "]");
																	return success;
																}
															} else {
																// Send Cancel.
																this.resultCode = connection.sendCancel();
																if (this.resultCode != 0 || isCancelled()) {
																	// Fail
																	success = false;
																	if (connection.isConnected()) {
																		connection.disconnect();
																	}
																	errorCode = 21;

																	boolean detailed = fetchStatusText();
																	if (detailed) {
																		errorCode = 49;
																	}
																	if (!ruleDone) {
																		if (listener != null) {
																			listener.onRuleExecuteCancel();
																		}
																	}

																	SdkLog.error(TAG, "Failed Send Cancel.[code:" + String.valueOf(this.resultCode) + "]");
																	return success;
																}
															}
														} else {
															// Skipped, retried or aborted: Send Cancel.
															if (ruleSkipped) {
																successCount++;
															}
															this.resultCode = connection.sendCancel();
															if (this.resultCode != 0 || isCancelled()) {
																// Fail
																success = false;
																if (connection.isConnected()) {
																	connection.disconnect();
																}
																errorCode = 21;

																boolean detailed = fetchStatusText();
																if (detailed) {
																	errorCode = 49;
																}

																// An abort keeps errorCode 1 even when the cancel
																// itself failed.
																if (userAborted) {
																	errorCode = 1;
																}

																// ruleDone is false here only after a timeout, so
																// the listener is told to drop its rule display.
																if (!ruleDone) {
																	if (listener != null) {
																		listener.onRuleExecuteCancel();
																	}
																}

																SdkLog.error(TAG, "Failed Send Cancel.[code:" + String.valueOf(this.resultCode) + "]");
																return success;
															}

															// After a successful cancel, an abort disconnects
															// without logging out and ends the job with
															// errorCode 1.
															if (userAborted) {
																success = false;
																if (connection.isConnected()) {
																	connection.disconnect();
																}

																if (!ruleDone) {
																	if (listener != null) {
																		listener.onRuleExecuteCancel();
																	}
																}

																errorCode = 1;

																return success;
															}

															// A retry returns false with errorCode still 0. It
															// hands over the paths after the current one, which
															// has already been removed from files and counted in
															// successCount.
															if (retryPending) {
																remainingFiles = files;
																return success;
															}
														}
													}

													// Only files that did not end the job reach this
													// point.
													idx++;
												} else {
													success = false;
													if (connection.isConnected()) {
														connection.disconnect();
													}
													errorCode = 21;

													boolean detailed = fetchStatusText();
													if (detailed) {
														errorCode = 49;
													}

													SdkLog.error(TAG, "Failed Send Start.[code:" + String.valueOf(this.resultCode) + "]");
													return success;
												}
											} else {
												success = false;
												if (connection.isConnected()) {
													connection.disconnect();
												}
												errorCode = 33;
												this.resultCode = -1;

												boolean detailed = fetchStatusText();
												if (detailed) {
													errorCode = 49;
												}

												SdkLog.error(TAG, "Failed PJL Header.");
												return success;
											}
										} else {
											success = false;
											if (connection.isConnected()) {
												connection.disconnect();
											}
											errorCode = 3;
											this.resultCode = -1;

											boolean detailed = fetchStatusText();
											if (detailed) {
												errorCode = 49;
											}

											SdkLog.error(TAG, "Non File.:" + targetPath);
											return success;
										}
									}

									/************/
									/** Logout **/
									/************/
									this.resultCode = connection.logout();
									// A failed logout or a cancel at this point gives errorCode
									// 20.
									if (this.resultCode != 0 || isCancelled()) {
										// Logout Fail
										success = false;
										connection.disconnect();
										errorCode = 20;

										boolean detailed = fetchStatusText();
										if (detailed) {
											errorCode = 49;
										}
										if (!ruleDone) {
											if (listener != null) {
												listener.onRuleExecuteCancel();
											}
										}

										SdkLog.error(TAG, "Failed Logout.[code:" + String.valueOf(this.resultCode) + "]");
										return success;
									}

									connection.disconnect();
									// If the last file's rule wait timed out, ruleDone is still
									// false and the listener is told to drop the rule display.
									// Earlier files had it reset at the top of the loop.
									if (!ruleDone) {
										if (listener != null) {
											listener.onRuleExecuteCancel();
										}
									}

									// successCount grows only on skips, so cnt == successCount
									// means every file was skipped. The job then still returns
									// true, but with errorCode 65 and a cancel notice. Only the
									// last file's ruleSkipped is tested here.
									if (ruleSkipped) {
										if (cnt == successCount) {
											// Cancel
											if (listener != null) {
												listener.onRuleExecuteCancel();
											}
											errorCode = 65;
										}
									}

									success = true;
									return success;

								} catch (Exception ex) {
									// Any other exception, including an interrupted sleep during
									// the rule wait, disconnects and reports errorCode 1 with
									// resultCode -1.
									if (connection.isConnected()) {
										connection.disconnect();
									}
									success = false;
									resultCode = -1;
									errorCode = 1;

									if (!ruleDone) {
										if (listener != null) {
											listener.onRuleExecuteCancel();
										}
									}

									SdkLog.error(TAG, "Exception.[error:" + ex.toString() + "]");
									return success;
								}
							} else {
								success = false;
								errorCode = 2;
								resultCode = -1;
								SdkLog.error(TAG, "Invalid parameter.[File Number:" + fileNum + "]");
								return success;
							}
						} else {
							success = false;
							errorCode = 17;
							resultCode = -1;
							SdkLog.error(TAG, "Invalid parameter.[Port No.:" + port + "]");
							return success;
						}
					} else {
						success = false;
						errorCode = 2;
						resultCode = -1;
						SdkLog.error(TAG, "Invalid parameter.[File Info.]");
						return success;
					}
				} else {
					success = false;
					errorCode = 19;
					resultCode = -1;
					SdkLog.error(TAG, "Invalid parameter.[Server Info.]");
					return success;
				}
			} else {
				success = false;
				errorCode = 17;
				resultCode = -1;
				SdkLog.error(TAG, "Invalid parameter.[Server Info.]");
				return success;
			}
		} else {
			success = false;
			errorCode = 2;
			resultCode = -1;
			SdkLog.error(TAG, "Invalid parameter.[Print Info.]");
			return success;
		}
	}

	/**
	 * Builds the key/value map for PJLLibrary.createPjl from the file name, the PIN text, a job id
	 * made unique by formatUserName, and each print setting. Numeric settings map to fixed value
	 * names, and any value past the listed ones takes the last branch. So staple 4 or more gives
	 * two-point top, a tray outside 0 to 5 gives LCT, and color is grayscale only for 1.
	 */
	private String createPjlParams(final String pinText, final String fileName, PrintPatternTable settings) {

		String ret = null;
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Print Parameter

		// File Name
		params.put("KMPF_KID_PRINT_FILE_NAME", fileName);

		// User Name
		params.put("KMPF_KID_PRINT_SUPE1_USERNAME", pinText);

		// Driver Job ID
		params.put("KMPF_KID_PRINT_DRIVER_JOBID", formatUserName(jobId));

		// Circulation
		params.put("KMPF_KID_PRINT_CIRCURATION", settings.getCopies());

		// Sort
		if (settings.getSort() == 0) {
			params.put("KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_OFF");
		} else {
			params.put("KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_ON");
		}

		// Print Kind (Simplex/Duplex)
		if (settings.getPrintKind() == 0) {
			params.put("KMPF_KID_PRINT_PRINT_KIND", "KMPF_VID_PRINT_KIND_SIMPLEX");
		} else {
			params.put("KMPF_KID_PRINT_PRINT_KIND", "KMPF_VID_PRINT_KIND_DUPLEX");
		}

		// Shift
		if (settings.getShift() == 0) {
			params.put("KMPF_KID_PRINT_SHIFT", "KMPF_VID_PRINT_SHIFT_OFF");
		} else {
			params.put("KMPF_KID_PRINT_SHIFT", "KMPF_VID_PRINT_SHIFT_ON");
		}

		// Punch
		if (settings.getPunch() == 0) {
			params.put("KMPF_KID_PRINT_PUNCH", "KMPF_VID_PRINT_PUNCH_OFF");
		} else {
			params.put("KMPF_KID_PRINT_PUNCH", "KMPF_VID_PRINT_PUNCH_AUTO");
		}

		// Staple
		if (settings.getStaple() == 0) {
			params.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_OFF");
		} else if (settings.getStaple() == 1) {
			params.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_LEFT_CORNER");
		} else if (settings.getStaple() == 2) {
			params.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_RIGHT_CORNER");
		} else if (settings.getStaple() == 3) {
			params.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_TWO_POINT_LEFT");
		} else {
			params.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_TWO_POINT_TOP");
		}

		// Color Choice
		if (settings.getColor() == 1) {
			params.put("KMPF_KID_PRINT_COLOR_CHOICE", "KMPF_VID_PRINT_COLOR_CHOICE_GRAYSCALE");
		} else {
			params.put("KMPF_KID_PRINT_COLOR_CHOICE", "KMPF_VID_PRINT_COLOR_CHOICE_COLOR");
		}

		// Feed Tray
		if (settings.getTray() == 0) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_AUTO");
		} else if (settings.getTray() == 1) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_1");
		} else if (settings.getTray() == 2) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_2");
		} else if (settings.getTray() == 3) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_3");
		} else if (settings.getTray() == 4) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_4");
		} else if (settings.getTray() == 5) {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_5");
		} else {
			params.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_LCT");
		}

		// Pages Per Sheet
		if (settings.getNupType() == 0) {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_OFF");
		} else if (settings.getNupType() == 1) {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_2_IN_1");
		} else if (settings.getNupType() == 2) {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_4_IN_1");
		} else if (settings.getNupType() == 3) {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_6_IN_1");
		} else if (settings.getNupType() == 4) {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_9_IN_1");
		} else {
			params.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_16_IN_1");
		}

		// Pages Per Sheet Order Info.
		if (settings.getNupType() > 0) {
			// The order and border keys are added only for a positive N-up type; a negative value
			// still maps to 16-in-1 above but gets neither key.
			if (settings.getNupOrder() == 0) {
				params.put("KMPF_KID_PRINT_NUP_ORDER", "KMPF_VID_PRINT_NUP_ORDER_RIGHTDOWN");
			} else if (settings.getNupOrder() == 1) {
				params.put("KMPF_KID_PRINT_NUP_ORDER", "KMPF_VID_PRINT_NUP_ORDER_DOWNRIGHT");
			} else if (settings.getNupOrder() == 2) {
				params.put("KMPF_KID_PRINT_NUP_ORDER", "KMPF_VID_PRINT_NUP_ORDER_LEFTDOWN");
			} else {
				params.put("KMPF_KID_PRINT_NUP_ORDER", "KMPF_VID_PRINT_NUP_ORDER_DOWNLEFT");
			}
		}

		// Pages Per Sheet Border Info.
		if (settings.getNupType() > 0) {
			if (settings.getNupBorder() == 0) {
				params.put("KMPF_KID_PRINT_NUP_BORDER", "KMPF_VID_PRINT_NUP_BORDER_OFF");
			} else {
				params.put("KMPF_KID_PRINT_NUP_BORDER", "KMPF_VID_PRINT_NUP_BORDER_ON");
			}
		}

		// Print Pages Info.
		if (settings.getPageSelect() == 0) {
			params.put("KMPF_KID_PRINT_PAGE_SELECT", "KMPF_VID_PRINT_PAGE_SELECT_ALL");
		} else {
			params.put("KMPF_KID_PRINT_PAGE_SELECT", "KMPF_VID_PRINT_PAGE_SELECT");
			// Start and end pages are passed as given, with no range check here.
			params.put("KMPF_KID_PRINT_PAGE_SELECT_START", settings.getPageStart());
			params.put("KMPF_KID_PRINT_PAGE_SELECT_END", settings.getPageEnd());
		}

		// Print Direction Info.
		if (settings.getOrientation() == 0) {
			params.put("KMPF_KID_PRINT_PAGE_DIRECTION", "KMPF_VID_PRINT_PORTRAIT");
		} else {
			params.put("KMPF_KID_PRINT_PAGE_DIRECTION", "KMPF_VID_PRINT_LANDSCAPE");
		}

		// Library exceptions and any others are only logged and leave ret null, which the caller
		// turns into errorCode 33.
		try {
			ret = pjlLibrary.createPjl(context, params);

		} catch (PJLLibraryException ex) {
			SdkLog.error(TAG, "Failed Create PJL.(LibraryException)[error:" + ex.toString() + "]");
		} catch (Exception ex) {
			SdkLog.error(TAG, "Failed Create PJL.(Exception)[error:" + ex.toString() + "]");
		}

		return ret;
	}

	/**
	 * Adds the dialog again only when it is meant to be visible, on whatever context is current,
	 * such as one set by an attach method.
	 */
	public void restoreProgressDialog() {
		if (progressShowing) {
			showProgressDialog();
		}
	}

	/**
	 * Answers the pending rule as a retry. The worker cancels the current file, counts it as
	 * skipped, stops and reports the paths not yet processed. A null context keeps the current
	 * one.
	 */
	public void attachContext(Context c) {
		ruleSkipped = true;
		retryPending = true;
		ruleCount = 0;
		ruleList = null;
		if (c != null) {
			context = c;
		}
		userAborted = false;
		ruleDone = true;
	}

	/**
	 * Delivers the user's answer. With skip set, the file is cancelled and counted. Otherwise the
	 * worker sends cnt and list to the server when cnt is positive, or a cancel when it is not.
	 */
	public void attachWithRule(Context c, boolean skip, short cnt, e[] list) {
		ruleSkipped = skip;
		ruleCount = cnt;
		ruleList = list;
		if (c != null) {
			context = c;
		}
		userAborted = false;
		ruleDone = true;
	}

	/**
	 * The dialog's cancel asks for task cancellation, which the worker notices at its next
	 * isCancelled check.
	 */
	@Override
	public void onProgressCancel(DialogInterface di) {
		cancelTask();
	}

	/**
	 * Dismisses the dialog and reports the final codes; remainingFiles is non-null only after a
	 * retry.
	 */
	protected void onTaskFinished(Boolean b) {
		dismissProgressDialog();
		if (listener != null) {
			listener.onCompleate(errorCode, resultCode, statusText, remainingFiles, successCount);
		}
	}

	/**
	 * Marks the answer as an abort. The worker cancels the rule, disconnects without logging out
	 * and ends with errorCode 1. Because ruleDone is set to true, no onRuleExecuteCancel follows
	 * from this path.
	 */
	public void abortWithContext(Context c) {
		ruleSkipped = false;
		ruleCount = 0;
		ruleList = null;
		if (c != null) {
			context = c;
		}
		userAborted = true;
		ruleDone = true;
	}

	/**
	 * cancel(false) does not interrupt the worker, so a sleep in the rule wait runs to its end.
	 * With AsyncTask, onCancelled then runs on the UI thread instead of onPostExecute.
	 */
	public boolean cancelTask() {
		return this.cancel(false);
	}

	public void clearListener() {
		listener = null;
	}

	public boolean isRunning() {
		return getStatus() == AsyncTask.Status.RUNNING;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Expects the parameter layout described at sendPrintJob; the Boolean result reaches
		// onPostExecute unless the task was cancelled.
		return sendPrintJob((String[]) params);
	}

	/**
	 * Replaces whatever errorCode the worker set with 65 and sets resultCode -1, disconnects if
	 * needed and reports completion. If a rule is still unanswered, the listener is first told to
	 * drop its rule display.
	 */
	@Override
	protected void onCancelled() {
		SdkLog.debug(TAG, "onCancelled. mResultError change [" + Integer.toHexString(errorCode) + "] to [" + Integer.toHexString(65) + "]");
		if (connection.isConnected()) {
			connection.disconnect();
		}
		resultCode = -1;
		errorCode = 65;

		if (listener != null) {
			if (!ruleDone) {
				listener.onRuleExecuteCancel();
			}
			listener.onCompleate(errorCode, resultCode, statusText, remainingFiles, successCount);
		}
	}

	@Override
	protected void onPostExecute(Object o) {
		onTaskFinished((Boolean) o);
	}

	/**
	 * Runs on the UI thread before the worker starts, so the dialog is up while the parameters are
	 * checked.
	 */
	@Override
	protected void onPreExecute() {
		progressShowing = false;
		showProgressDialog();
	}

}
