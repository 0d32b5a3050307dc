/*
 * Immutable pair of a given flag and an int value. The value is kept even when the flag is false,
 * and PjlHeaderWriter checks isIsEnable before using it.
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * An integer setting and whether it was given.
 */
public class MfpSettingInteger {

	private final boolean isEnable;
	private final int value;

	public MfpSettingInteger(boolean isEnable, int value) {
		this.isEnable = isEnable;
		this.value = value;
	}

	public boolean isIsEnable() {
		return isEnable;
	}

	public int getValue() {
		return value;
	}
}
