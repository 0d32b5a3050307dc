/*
 * Collects settings in an insertion-ordered map keyed by PJL variable name and renders them only
 * when getHeader is called. The SettingsSink methods and the package-level set and setText calls
 * from PJLLibrary all feed the same map. The job and document names are also kept apart for the
 * JOB line.
 */
package jp.co.dalvolor.sdk.pjllib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes the settings it receives as a PJL job header: the universal exit language, one
 * "@PJL JOB NAME" line, then one "@PJL SET KEY=VALUE" line per setting, in the order first set.
 * Integers are written as given, booleans as ON/OFF and texts in double quotes; a null text is
 * left out.
 */
public class PjlHeaderWriter implements SettingsSink {

	private static final String UEL = "\u001B%-12345X";
	/**
	 * Each PJL line ends in a carriage return plus a line feed.
	 */
	private static final String EOL = "\r\n";

	private String jobName;
	private String documentName;
	/**
	 * A second put with the same key replaces the value but keeps the key's first position, so
	 * each variable appears only once.
	 */
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	void set(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	void set(String key, boolean value) {
		values.put(key, value ? "ON" : "OFF");
	}

	void setText(String key, String value) {
		// A null text stores nothing and leaves any earlier value for that key unchanged.
		if (value != null) {
			values.put(key, "\"" + value + "\"");
		}
	}

	/** Writes the setting only when it was given. */
	void set(String key, MfpSettingInteger setting) {
		// Example: a setting given as (true, 2) under COPIES yields "@PJL SET COPIES=2", while
		// (false, 2) yields no line.
		if (setting.isIsEnable()) {
			set(key, setting.getValue());
		}
	}

	/** Writes the setting only when it was given. */
	void set(String key, MfpSettingBoolean setting) {
		if (setting.isIsEnable()) {
			set(key, setting.getValue());
		}
	}

	/**
	 * The job is named after the document when no job name was set.
	 */
	public String getHeader() {
		StringBuilder header = new StringBuilder(UEL);
		// Example: with no job name and the document "a.pdf", the line reads NAME="a.pdf"; with
		// both names null it is written empty, as NAME="".
		String name = (jobName != null) ? jobName : documentName;
		header.append("@PJL JOB NAME=\"").append(name != null ? name : "").append("\"").append(EOL);
		for (Map.Entry<String, String> entry : values.entrySet()) {
			header.append("@PJL SET ").append(entry.getKey()).append("=").append(entry.getValue()).append(EOL);
		}
		return header.toString();
	}

	@Override
	public void setJobName(String name) {
		jobName = name;
	}

	@Override
	public void setUserName(String name) {
		setText("USERNAME", name);
	}

	@Override
	public void setAccountName(String name) {
		setText("ACCOUNTNAME", name);
	}

	@Override
	public void setAccountPassword(String password) {
		setText("ACCOUNTPASSWORD", password);
	}

	@Override
	public void setDocumentName(String name) {
		// The document name feeds both the JOB line and its own DOCUMENTNAME line.
		documentName = name;
		setText("DOCUMENTNAME", name);
	}

	@Override
	public void setDefaultPrint() {
		// Stored like any other setting, so it appears in call order among the SET lines.
		values.put("JOBTYPE", "PRINT");
	}

	@Override
	public void setOrientation(int orientation) {
		set("ORIENTATION", orientation);
	}

	@Override
	public void setDuplex(int duplex) {
		set("DUPLEX", duplex);
	}

	/**
	 * One call adds two lines, SPREADPAGES then SADDLESTITCH.
	 */
	@Override
	public void setBookletLayout(int spreadPages, boolean saddleStitch) {
		set("SPREADPAGES", spreadPages);
		set("SADDLESTITCH", saddleStitch);
	}

	@Override
	public void setAlignment(boolean alignment) {
		set("ALIGNMENT", alignment);
	}

	@Override
	public void setCollate(int collate) {
		set("COLLATE", collate);
	}

	@Override
	public void setImposition(int imposition) {
		set("IMPOSITION", imposition);
	}

	@Override
	public void setImpositionEnabled(int enabled) {
		set("IMPOSITIONENABLED", enabled);
	}

	@Override
	public void setAutoPaperSelect(boolean auto) {
		set("AUTOPAPERSELECT", auto);
	}

	@Override
	public void setPaperSize(int size) {
		set("PAPERSIZE", size);
	}

	@Override
	public void setPaperTray(int tray) {
		set("PAPERTRAY", tray);
	}

	@Override
	public void setFinisher(int finisher) {
		set("FINISHER", finisher);
	}

	/**
	 * Adds three lines in this order: FINISHINGTIME, HOLES, FINISHINGSTAPLE.
	 */
	@Override
	public void setFinishing(int operatingTime, int holes, boolean staple) {
		set("FINISHINGTIME", operatingTime);
		set("HOLES", holes);
		set("FINISHINGSTAPLE", staple);
	}
}
