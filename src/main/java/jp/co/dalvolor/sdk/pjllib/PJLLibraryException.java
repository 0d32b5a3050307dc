/*
 * Checked exception holding an int code; the message is built from that code, so code 13 reads
 * "PJL library error 13".
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * Thrown when a PJL header cannot be made. code is the parser's number for the setting that failed
 * (for example 13 for the feed tray), or 1 when the plist data cannot be read.
 */
public class PJLLibraryException extends Exception {

	private final int code;

	public PJLLibraryException(int code) {
		super("PJL library error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
