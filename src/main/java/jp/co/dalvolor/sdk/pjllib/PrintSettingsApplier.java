/*
 * Copies each print option from a JobSettings object into a SettingsSink by calling the matching
 * setter. Where a setting is not enabled, a fixed default is passed instead. The identity strings
 * and setDefaultPrint go first, then the layout, paper and finisher options, with finishing
 * applied last and only when its operating time is enabled.
 */
package jp.co.dalvolor.sdk.pjllib;

/**
 * JobSettings の各値を
 * SettingsSink に各setterで設定する
 *
 */
public class PrintSettingsApplier {

	private static final String TAG = PrintSettingsApplier.class.getSimpleName();

	/**
	 * Returns without touching the sink when settings is null; the sink itself is not checked.
	 */
	public static void applySettings(JobSettings settings, SettingsSink sink) {
		if (settings == null) {
			return;
		}

		sink.setJobName(settings.getJobName());
		sink.setUserName(settings.getUserName());
		sink.setAccountName(settings.getAccountName());
		sink.setAccountPassword(settings.getAccountPassword());
		sink.setDocumentName(settings.getDocumentName());

		sink.setDefaultPrint(); // 指定無しでPRINT

		MfpSettingInteger mfpSetting = settings.getOrientation();
		if (mfpSetting.isIsEnable()) {
			sink.setOrientation(mfpSetting.getValue());
		} else {
			sink.setOrientation(1); // default
		}

		mfpSetting = settings.getDuplex();
		if (mfpSetting.isIsEnable()) {
			sink.setDuplex(mfpSetting.getValue());
		} else {
			sink.setDuplex(1); // default
		}

		// Both booklet values go in one call, each falling back on its own; with spread pages
		// disabled and saddle stitch enabled as true, the call is setBookletLayout(1, true).
		mfpSetting = settings.getSpreadPages();
		MfpSettingBoolean mfpBoolSetting = settings.getSaddleStitch();
		sink.setBookletLayout( (mfpSetting.isIsEnable() ? mfpSetting.getValue() : 1),		// 見開き原稿の設定が無い時は1ページ
				(mfpBoolSetting.isIsEnable() ? mfpBoolSetting.getValue() : false) );	// 中綴じ設定が無い時はfalse

		mfpBoolSetting = settings.getAlignment();
		if (mfpBoolSetting.isIsEnable()) {
			sink.setAlignment(mfpBoolSetting.getValue()); // 位置揃え設定
		} else {
			sink.setAlignment(false);  // default
		}

		mfpSetting = settings.getCollate();
		if (mfpSetting.isIsEnable()) {
			sink.setCollate(mfpSetting.getValue()); // 部単位
		} else {
			sink.setCollate(1);  //default
		}

		// setImpositionEnabled(1) is called only on the enabled path; the disabled path passes 3
		// and leaves that flag alone.
		mfpSetting = settings.getImposition();
		if (mfpSetting.isIsEnable()) {
			sink.setImposition(mfpSetting.getValue()); // 面付け設定
			sink.setImpositionEnabled(1); // 有効
		} else {
			sink.setImposition(3);
		}

		mfpBoolSetting = settings.getAutoPaperSelect();
		// Only an enabled setting holding true skips the paper size below.
		boolean paperSettingIsAuto = mfpBoolSetting.isIsEnable() && mfpBoolSetting.getValue();
		if (mfpBoolSetting.isIsEnable()) {
			sink.setAutoPaperSelect(paperSettingIsAuto); // 紙の自動選択
		} else {
			sink.setAutoPaperSelect(false);  // default
		}

		// 自動選択が設定されている時は、サイズ指定を無視する
		if (!paperSettingIsAuto) {
			mfpSetting = settings.getPaperSize();
			if (mfpSetting.isIsEnable()) {
				sink.setPaperSize(mfpSetting.getValue()); // 紙サイズ
			} else {
				sink.setPaperSize(1);  // default
			}
		}

		mfpSetting = settings.getPaperTray();
		if (mfpSetting.isIsEnable()) {
			sink.setPaperTray(mfpSetting.getValue()); // カセット
		} else {
			sink.setPaperTray(0);  // default
		}

		mfpSetting = settings.getFinisher();
		if (mfpSetting.isIsEnable()) {
			sink.setFinisher(mfpSetting.getValue()); // フィニッシャ設定
		} else {
			sink.setFinisher(1);  // default
		}

		// Holes and staple are read only inside this branch, so with operating time disabled or
		// null no setFinishing call is made at all. For example, operating time 2, holes disabled
		// and staple true gives setFinishing(2, 0, true).
		MfpSettingInteger finishSetting = settings.getFinishOperatingTime();
		if (finishSetting != null && finishSetting.isIsEnable()) {
			int operatingTime;
			int holesOption;
			boolean stapleOption;
			operatingTime = finishSetting.getValue();
			// finishSetting is reused here, so operatingTime must be read before this line.
			finishSetting = settings.getFinishHoles();
			holesOption = (finishSetting!=null && finishSetting.isIsEnable())
							? finishSetting.getValue()
							: 0;
			MfpSettingBoolean stapleSetting = settings.getFinishStaple();
			stapleOption = ( (stapleSetting!=null) && stapleSetting.isIsEnable())
							? stapleSetting.getValue()
							: false;
			sink.setFinishing(operatingTime, holesOption, stapleOption);
		}
		Logger.trace(TAG);
	}
}
