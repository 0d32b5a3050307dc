/*
 * Setter interface through which PrintSettingsApplier passes a job's settings; PjlHeaderWriter
 * implements it by storing each call as a header value. Booklet layout and finishing arrive as
 * grouped calls carrying several values.
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * Receives the job's settings from PrintSettingsApplier.
 */
public interface SettingsSink {
	void setJobName(String name);
	void setUserName(String name);
	void setAccountName(String name);
	void setAccountPassword(String password);
	void setDocumentName(String name);
	void setDefaultPrint();
	void setOrientation(int orientation);
	void setDuplex(int duplex);
	void setBookletLayout(int spreadPages, boolean saddleStitch);
	void setAlignment(boolean alignment);
	void setCollate(int collate);
	void setImposition(int imposition);
	void setImpositionEnabled(int enabled);
	void setAutoPaperSelect(boolean auto);
	void setPaperSize(int size);
	void setPaperTray(int tray);
	void setFinisher(int finisher);
	void setFinishing(int operatingTime, int holes, boolean staple);
}
