/*
 * Checks how JobSettingsParser.parseSettings turns a map from setting key to option into
 * JobSettings, against a plist built in memory rather than read from a document. Each case builds
 * a one-entry params map and a one-entry plist through plist and parse, so only the setting under
 * test is present. Error cases assert the PJLLibraryException code. Boolean cases read back the
 * matching MfpSettingBoolean and reduce it to "true", "false" or "not enabled".
 */
package jp.co.dalvolor.sdk.pjllib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobSettingsParserTest {

	/** A plist whose every KID maps option to {pjlKey: value}. */
	private static PlistParser plist(String kid, String option, String pjlKey, int value) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put(pjlKey, value);
		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put(option, values);
		final HashMap<String, Object> root = new HashMap<String, Object>();
		root.put(kid, options);
		// The anonymous subclass overrides only getRootDict and returns the three-level map built
		// above: kid to option to pjlKey to value.
		return new PlistParser() {
			@Override
			public HashMap<String, Object> getRootDict() {
				return root;
			}
		};
	}

	private static JobSettings parse(String kid, Object item, PlistParser plist) throws PJLLibraryException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(kid, item);
		return JobSettingsParser.parseSettings(params, plist);
	}

	private static void assertThrows(int code, String kid, Object item) {
		try {
			// The plist entry uses the dummy option "x" with key "y", which no test item matches,
			// so the expected code depends only on the item passed in.
			parse(kid, item, plist(kid, "x", "y", 0));
			// fail() throws AssertionError, which the catch below does not take, so a parse that
			// returns normally fails the test.
			fail();
		} catch (PJLLibraryException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void wrongTypeOrUnknownOptionThrowsItsCode() {
		// Each mistake has its own expected code: a String copy count gives 6, a numeric file name
		// gives 3, an int or an unlisted NUP value gives 14, and an unlisted punch value gives 10.
		assertThrows(6, "KMPF_KID_PRINT_CIRCURATION", "3");
		assertThrows(3, "KMPF_KID_PRINT_FILE_NAME", 3);
		assertThrows(14, "KMPF_KID_PRINT_NUP", 4);
		assertThrows(14, "KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_3_IN_1");
		assertThrows(10, "KMPF_KID_PRINT_PUNCH", "KMPF_VID_PRINT_PUNCH_2");
	}

	private static MfpSettingBoolean bool(String kid, String option, String pjlKey, int value) throws PJLLibraryException {
		JobSettings s = parse(kid, option, plist(kid, option, pjlKey, value));
		// Each boolean setting has its own getter, so the PJL key selects it; any key not listed,
		// here PJL_ISALL, falls through to getPageSelectAll.
		switch (pjlKey) {
			case "PJL_SORT": return s.getSort();
			case "PJL_SHIFT": return s.getShift();
			case "PJL_NUPBORDER": return s.getNupBorder();
			case "PJL_SADDLESTITCH": return s.getSaddleStitch();
			default: return s.getPageSelectAll();
		}
	}

	@Test
	public void booleanSettingsAreTrueOnlyForOne() throws PJLLibraryException {
		String[][] cases = {
				{"KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_ON", "PJL_SORT"},
				{"KMPF_KID_PRINT_SHIFT", "KMPF_VID_PRINT_SHIFT_ON", "PJL_SHIFT"},
				{"KMPF_KID_PRINT_NUP_BORDER", "KMPF_VID_PRINT_NUP_BORDER_ON", "PJL_NUPBORDER"},
				{"KMPF_KID_PRINT_SADDLESTITCH", "KMPF_VID_PRINT_SADDLESTITCH_ON", "PJL_SADDLESTITCH"},
				{"KMPF_KID_PRINT_PAGE_SELECT", "KMPF_VID_PRINT_PAGE_SELECT_ALL", "PJL_ISALL"}};
		for (String[] c : cases) {
			// The plist value decides the boolean: 1 gives true, while 2 and 0 both give false. In
			// all three cases the setting must be enabled, since state would otherwise return "not
			// enabled". c[2] is the assertion message, naming the failing case.
			assertEquals(c[2], "true", state(bool(c[0], c[1], c[2], 1)));
			assertEquals(c[2], "false", state(bool(c[0], c[1], c[2], 2)));
			assertEquals(c[2], "false", state(bool(c[0], c[1], c[2], 0)));
		}
	}

	private static String state(MfpSettingBoolean b) {
		// getValue is read only when isIsEnable is true, so a disabled setting prints as "not
		// enabled" whatever value it holds.
		return b.isIsEnable() ? String.valueOf(b.getValue()) : "not enabled";
	}

	@Test
	public void knownOptionMissingFromPlistLeavesSettingNotEnabled() throws PJLLibraryException {
		// SORT_OFF is an option the parser accepts, since no exception is expected, but the plist
		// holds only SORT_ON. The expected outcome is a setting left not enabled rather than a
		// failure.
		JobSettings s = parse("KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_OFF",
				plist("KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_ON", "PJL_SORT", 1));
		assertEquals("not enabled", state(s.getSort()));
	}
}
