/*
 * Holds each job setting as an enabled flag plus a value, filled through the nested Builder and
 * read through two groups of getters. Every setting field starts as a shared not-given constant,
 * so no getter returns null for a setting, while the name fields stay null until set. The first
 * getter group renames or blanks settings for PrintSettingsApplier. The second hands PJLLibrary
 * the remaining settings, which it writes itself.
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * The settings of one print job, as JobSettingsParser found them. A setting that was not given is
 * "not enabled", so PrintSettingsApplier uses its default for it.
 */
public class JobSettings {

	/**
	 * One shared instance is enough because MfpSettingInteger and MfpSettingBoolean have only
	 * final fields and cannot change.
	 */
	private static final MfpSettingInteger NO_INTEGER = new MfpSettingInteger(false, 0);
	private static final MfpSettingBoolean NO_BOOLEAN = new MfpSettingBoolean(false, false);

	private String fileName;
	private String userName;
	private String productName;
	private String driverJobId;
	/**
	 * A setting the parser never sets stays this not-enabled constant; a Builder call always
	 * replaces it with a new object.
	 */
	private MfpSettingInteger circulation = NO_INTEGER;
	private MfpSettingBoolean pageSelectAll = NO_BOOLEAN;
	private MfpSettingInteger pageSelectStart = NO_INTEGER;
	private MfpSettingInteger pageSelectEnd = NO_INTEGER;
	private MfpSettingBoolean sort = NO_BOOLEAN;
	private MfpSettingBoolean shift = NO_BOOLEAN;
	private MfpSettingInteger printType = NO_INTEGER;
	private MfpSettingInteger staple = NO_INTEGER;
	private MfpSettingInteger binding = NO_INTEGER;
	private MfpSettingBoolean saddleStitch = NO_BOOLEAN;
	private MfpSettingInteger punch = NO_INTEGER;
	private MfpSettingInteger colorChoice = NO_INTEGER;
	private MfpSettingInteger printKind = NO_INTEGER;
	private MfpSettingInteger nup = NO_INTEGER;
	private MfpSettingInteger nupOrder = NO_INTEGER;
	private MfpSettingBoolean nupBorder = NO_BOOLEAN;
	private MfpSettingInteger feedTray = NO_INTEGER;
	private MfpSettingInteger orientation = NO_INTEGER;

	/**
	 * Fills one JobSettings; build() returns that same object each time.
	 */
	public static class Builder {
		/**
		 * The builder owns exactly one JobSettings from its creation, so every setter writes
		 * straight into the object that build returns.
		 */
		private final JobSettings settings = new JobSettings();

		/**
		 * No copy is made: setters called after build still change the object already handed out.
		 */
		public JobSettings build() { return settings; }

		public void setFileName(String value) { settings.fileName = value; }
		public void setUserName(String value) { settings.userName = value; }
		public void setProductName(String value) { settings.productName = value; }
		/**
		 * The enable flag is stored as given, so setCirculation(false, 3) keeps 3 but still counts
		 * as not given, and PjlHeaderWriter then writes no COPIES line.
		 */
		public void setCirculation(boolean enable, int value) { settings.circulation = new MfpSettingInteger(enable, value); }
		public void setPageSelectAll(boolean enable, boolean value) { settings.pageSelectAll = new MfpSettingBoolean(enable, value); }
		public void setPageSelectStart(boolean enable, int value) { settings.pageSelectStart = new MfpSettingInteger(enable, value); }
		public void setPageSelectEnd(boolean enable, int value) { settings.pageSelectEnd = new MfpSettingInteger(enable, value); }
		public void setSort(boolean enable, boolean value) { settings.sort = new MfpSettingBoolean(enable, value); }
		public void setShift(boolean enable, boolean value) { settings.shift = new MfpSettingBoolean(enable, value); }
		public void setPrintType(boolean enable, int value) { settings.printType = new MfpSettingInteger(enable, value); }
		public void setStaple(boolean enable, int value) { settings.staple = new MfpSettingInteger(enable, value); }
		public void setBinding(boolean enable, int value) { settings.binding = new MfpSettingInteger(enable, value); }
		public void setSaddleStitch(boolean enable, boolean value) { settings.saddleStitch = new MfpSettingBoolean(enable, value); }
		public void setPunch(boolean enable, int value) { settings.punch = new MfpSettingInteger(enable, value); }
		public void setColorChoice(boolean enable, int value) { settings.colorChoice = new MfpSettingInteger(enable, value); }
		public void setPrintKind(boolean enable, int value) { settings.printKind = new MfpSettingInteger(enable, value); }
		public void setNup(boolean enable, int value) { settings.nup = new MfpSettingInteger(enable, value); }
		public void setNupOrder(boolean enable, int value) { settings.nupOrder = new MfpSettingInteger(enable, value); }
		public void setNupBorder(boolean enable, boolean value) { settings.nupBorder = new MfpSettingBoolean(enable, value); }
		public void setFeedTray(boolean enable, int value) { settings.feedTray = new MfpSettingInteger(enable, value); }
		public void setOrientation(boolean enable, int value) { settings.orientation = new MfpSettingInteger(enable, value); }
	}

	/**
	 * Unlike the other fields, this one is set on the built object, because the Builder has no
	 * setter for it; it stays null until called.
	 */
	public void setDriverJobId(String driverJobId) { this.driverJobId = driverJobId; }

	// Read by PrintSettingsApplier. Where the parser and the applier name one setting differently,
	// the getter returns the parser's value; the rest are not given.
	public String getJobName() { return null; }
	public String getUserName() { return userName; }
	public String getAccountName() { return null; }
	public String getAccountPassword() { return null; }
	/**
	 * The document name is the file name the parser gave.
	 */
	public String getDocumentName() { return fileName; }
	public MfpSettingInteger getOrientation() { return orientation; }
	/**
	 * Example: setPrintKind(true, 2) on the builder reaches the applier as getDuplex() enabled
	 * with the value 2.
	 */
	public MfpSettingInteger getDuplex() { return printKind; }
	/**
	 * The shared constants returned by getters like this one are never enabled, so the applier
	 * always sees these settings as not given.
	 */
	public MfpSettingInteger getSpreadPages() { return NO_INTEGER; }
	public MfpSettingBoolean getSaddleStitch() { return saddleStitch; }
	public MfpSettingBoolean getAlignment() { return NO_BOOLEAN; }
	public MfpSettingInteger getCollate() { return NO_INTEGER; }
	/**
	 * nup answers for imposition; nupOrder and nupBorder are read by PJLLibrary instead.
	 */
	public MfpSettingInteger getImposition() { return nup; }
	public MfpSettingBoolean getAutoPaperSelect() { return NO_BOOLEAN; }
	public MfpSettingInteger getPaperSize() { return NO_INTEGER; }
	public MfpSettingInteger getPaperTray() { return feedTray; }
	public MfpSettingInteger getFinisher() { return NO_INTEGER; }
	public MfpSettingInteger getFinishOperatingTime() { return NO_INTEGER; }
	/**
	 * punch is returned here, and PJLLibrary also calls this getter for its PUNCH line.
	 */
	public MfpSettingInteger getFinishHoles() { return punch; }
	public MfpSettingBoolean getFinishStaple() { return NO_BOOLEAN; }

	// Read by PJLLibrary for the settings SettingsSink has no setter for.
	public String getDriverJobId() { return driverJobId; }
	public String getProductName() { return productName; }
	/**
	 * PJLLibrary writes circulation as the COPIES setting.
	 */
	public MfpSettingInteger getCirculation() { return circulation; }
	public MfpSettingBoolean getPageSelectAll() { return pageSelectAll; }
	public MfpSettingInteger getPageSelectStart() { return pageSelectStart; }
	public MfpSettingInteger getPageSelectEnd() { return pageSelectEnd; }
	public MfpSettingBoolean getSort() { return sort; }
	public MfpSettingBoolean getShift() { return shift; }
	public MfpSettingInteger getPrintType() { return printType; }
	public MfpSettingInteger getStaple() { return staple; }
	public MfpSettingInteger getBinding() { return binding; }
	public MfpSettingInteger getColorChoice() { return colorChoice; }
	public MfpSettingInteger getNupOrder() { return nupOrder; }
	public MfpSettingBoolean getNupBorder() { return nupBorder; }
}
