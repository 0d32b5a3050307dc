/*
 * Builds a PJL header in four steps. It reads and parses the plist asset, then lets
 * JobSettingsParser turn the params into JobSettings with the parsed plist. Next it passes those
 * settings through PrintSettingsApplier into a PjlHeaderWriter. Finally it writes the settings the
 * applier cannot carry straight onto the writer. The writer keeps first-set order, so the
 * applier's lines come before the lines added here.
 */
package jp.co.dalvolor.sdk.pjllib;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The PJL library's entry point: makes the PJL header of a print job from its settings map.
 */
public class PJLLibrary {

	private static final String TAG = PJLLibrary.class.getSimpleName();

	/** The asset mapping each KID's option names to their PJL_* values. */
	static final String PLIST_ASSET = "pjl_settings.plist";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * params maps KMPF_KID_* names to option names, numbers or texts, as JobSettingsParser takes
	 * them. Returns the header text to send before the file's bytes. Throws with the parser's code
	 * for a wrong type or an unknown option, or with code 1 when the plist asset cannot be read.
	 */
	public String createPjl(Context context, HashMap<String, Object> params) throws PJLLibraryException {
		PlistParser plist = new PlistParser();
		try {
			InputStream stream = context.getAssets().open(PLIST_ASSET);
			try {
				// A nonzero parse result and a missing root dict both end in code 1, the same code
				// as a read failure.
				if (plist.parse(stream) != 0 || plist.getRootDict() == null) {
					log("cannot parse " + PLIST_ASSET);
					throw new PJLLibraryException(1);
				}
			} finally {
				// Closing in finally frees the asset stream both on success and when the exception
				// above is thrown.
				stream.close();
			}
		} catch (IOException e) {
			log("cannot read " + PLIST_ASSET + " : " + e);
			throw new PJLLibraryException(1);
		}

		JobSettings settings = JobSettingsParser.parseSettings(params, plist);
		PjlHeaderWriter writer = new PjlHeaderWriter();
		PrintSettingsApplier.applySettings(settings, writer);

		// Settings that SettingsSink has no setter for.
		writer.setText("DRIVERJOBID", settings.getDriverJobId());
		writer.setText("PRODUCTNAME", settings.getProductName());
		writer.set("COPIES", settings.getCirculation());
		writer.set("ALLPAGES", settings.getPageSelectAll());
		writer.set("STARTPAGE", settings.getPageSelectStart());
		writer.set("ENDPAGE", settings.getPageSelectEnd());
		writer.set("SORT", settings.getSort());
		writer.set("SHIFT", settings.getShift());
		writer.set("PRINTTYPE", settings.getPrintType());
		writer.set("STAPLE", settings.getStaple());
		writer.set("BINDING", settings.getBinding());
		writer.set("PUNCH", settings.getFinishHoles());
		writer.set("COLORCHOICE", settings.getColorChoice());
		writer.set("NUPORDER", settings.getNupOrder());
		writer.set("NUPBORDER", settings.getNupBorder());
		return writer.getHeader();
	}
}
