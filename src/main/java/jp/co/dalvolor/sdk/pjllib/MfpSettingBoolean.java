/*
 * Immutable pair of a given flag and a boolean value; because its fields are final, one instance
 * can be shared, as JobSettings does.
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * A boolean setting and whether it was given.
 */
public class MfpSettingBoolean {

	private final boolean isEnable;
	private final boolean value;

	public MfpSettingBoolean(boolean isEnable, boolean value) {
		this.isEnable = isEnable;
		this.value = value;
	}

	public boolean isIsEnable() {
		return isEnable;
	}

	public boolean getValue() {
		return value;
	}
}
