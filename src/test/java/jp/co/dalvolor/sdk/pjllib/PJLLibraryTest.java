/*
 * Runs PJLLibrary.createPjl end to end under Robolectric, passing the application context
 * Robolectric supplies and the parameter map from jobParams. One test pins the exact PJL text
 * produced for that map. The other changes a single option to one the parser rejects and expects
 * the parser's PJLLibraryException code to come out of createPjl unchanged.
 */
package jp.co.dalvolor.sdk.pjllib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PJLLibraryTest {

	/** A map as PrintJobTask builds it: 3 copies, grayscale, duplex, staple, 4-in-1, tray 2, pages 2-5. */
	static HashMap<String, Object> jobParams() {
		// Values are Strings except the copy count and the page range, which are Integers;
		// JobSettingsParserTest shows that a String copy count fails with code 6.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("KMPF_KID_PRINT_FILE_NAME", "a.pdf");
		p.put("KMPF_KID_PRINT_SUPE1_USERNAME", "1234");
		p.put("KMPF_KID_PRINT_DRIVER_JOBID", "job0102");
		p.put("KMPF_KID_PRINT_CIRCURATION", 3);
		p.put("KMPF_KID_PRINT_SORT", "KMPF_VID_PRINT_SORT_ON");
		p.put("KMPF_KID_PRINT_PRINT_KIND", "KMPF_VID_PRINT_KIND_DUPLEX");
		p.put("KMPF_KID_PRINT_SHIFT", "KMPF_VID_PRINT_SHIFT_OFF");
		p.put("KMPF_KID_PRINT_PUNCH", "KMPF_VID_PRINT_PUNCH_AUTO");
		p.put("KMPF_KID_PRINT_STAPLE", "KMPF_VID_PRINT_STAPLE_LEFT_CORNER");
		p.put("KMPF_KID_PRINT_COLOR_CHOICE", "KMPF_VID_PRINT_COLOR_CHOICE_GRAYSCALE");
		p.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_2");
		p.put("KMPF_KID_PRINT_NUP", "KMPF_VID_PRINT_NUP_4_IN_1");
		p.put("KMPF_KID_PRINT_NUP_ORDER", "KMPF_VID_PRINT_NUP_ORDER_DOWNRIGHT");
		p.put("KMPF_KID_PRINT_NUP_BORDER", "KMPF_VID_PRINT_NUP_BORDER_ON");
		p.put("KMPF_KID_PRINT_PAGE_SELECT", "KMPF_VID_PRINT_PAGE_SELECT");
		p.put("KMPF_KID_PRINT_PAGE_SELECT_START", 2);
		p.put("KMPF_KID_PRINT_PAGE_SELECT_END", 5);
		p.put("KMPF_KID_PRINT_PAGE_DIRECTION", "KMPF_VID_PRINT_LANDSCAPE");
		return p;
	}

	@Test
	public void createPjl_writesEverySettingWithThePlistValues() throws Exception {
		String pjl = new PJLLibrary().createPjl(RuntimeEnvironment.getApplication(), jobParams());
		// Every command line ends in CRLF, and the first one follows the escape prefix with no
		// line break in between. Options map to numbers rather than to their names: duplex,
		// grayscale and tray 2 become DUPLEX=2, COLORCHOICE=2 and PAPERTRAY=2, while copies 3 and
		// pages 2 to 5 appear as given. Settings missing from the map, such as saddle stitch and
		// alignment, still get a line. Choosing PAGE_SELECT rather than PAGE_SELECT_ALL yields
		// ALLPAGES=OFF, followed by STARTPAGE and ENDPAGE.
		assertEquals("\u001B%-12345X@PJL JOB NAME=\"a.pdf\"\r\n"
				+ "@PJL SET USERNAME=\"1234\"\r\n@PJL SET DOCUMENTNAME=\"a.pdf\"\r\n@PJL SET JOBTYPE=PRINT\r\n"
				+ "@PJL SET ORIENTATION=2\r\n@PJL SET DUPLEX=2\r\n@PJL SET SPREADPAGES=1\r\n@PJL SET SADDLESTITCH=OFF\r\n"
				+ "@PJL SET ALIGNMENT=OFF\r\n@PJL SET COLLATE=1\r\n@PJL SET IMPOSITION=4\r\n@PJL SET IMPOSITIONENABLED=1\r\n"
				+ "@PJL SET AUTOPAPERSELECT=OFF\r\n@PJL SET PAPERSIZE=1\r\n@PJL SET PAPERTRAY=2\r\n@PJL SET FINISHER=1\r\n"
				+ "@PJL SET DRIVERJOBID=\"job0102\"\r\n@PJL SET COPIES=3\r\n@PJL SET ALLPAGES=OFF\r\n"
				+ "@PJL SET STARTPAGE=2\r\n@PJL SET ENDPAGE=5\r\n@PJL SET SORT=ON\r\n@PJL SET SHIFT=OFF\r\n"
				+ "@PJL SET STAPLE=1\r\n@PJL SET PUNCH=1\r\n@PJL SET COLORCHOICE=2\r\n@PJL SET NUPORDER=1\r\n"
				+ "@PJL SET NUPBORDER=ON\r\n", pjl);
	}

	@Test
	public void createPjl_unknownOptionThrowsTheParsersCode() {
		HashMap<String, Object> p = jobParams();
		// FEED_TRAY_6 is used as a tray option the parser does not know; 13 is the code this test
		// expects for it, alongside the 14 for NUP and 10 for punch in JobSettingsParserTest.
		p.put("KMPF_KID_PRINT_FEED_TRAY", "KMPF_VID_PRINT_FEED_TRAY_6");
		try {
			new PJLLibrary().createPjl(RuntimeEnvironment.getApplication(), p);
			fail();
		} catch (PJLLibraryException e) {
			assertEquals(13, e.getCode());
		}
	}
}
