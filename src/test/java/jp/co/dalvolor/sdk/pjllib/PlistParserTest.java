/*
 * Feeds XML plist text to PlistParser.parse through an in-memory UTF-8 stream, then checks the
 * return code and the maps that getRootDict returns. A good document gives 0 and nested maps; a
 * broken one gives -1.
 */
package jp.co.dalvolor.sdk.pjllib;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlistParserTest {

	private static int parse(PlistParser parser, String xml) throws Exception {
		return parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void nestedDictsBecomeNestedMaps() throws Exception {
		PlistParser parser = new PlistParser();
		// The expected text shows each value type: integer 214, true and false as booleans, and x
		// as a plain string.
		assertEquals(0, parse(parser, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>A</key><dict><key>B</key><dict><key>N</key><integer>214</integer></dict></dict>"
				+ "<key>T</key><true/><key>S</key><string>x</string><key>F</key><false/></dict></plist>"));
		// The root keeps document order; each nested map has one entry, so the text is fixed.
		assertEquals("{A={B={N=214}}, T=true, S=x, F=false}", parser.getRootDict().toString());
	}

	@Test
	public void brokenDocumentFailsAndKeepsThePreviousResult() throws Exception {
		PlistParser parser = new PlistParser();
		parse(parser, "<plist><dict><key>K</key><integer>1</integer></dict></plist>");
		// The second document is cut off inside its closing tag. parse returns -1, and the root
		// from the first call, K=1, stays in place rather than becoming K=2 or empty.
		assertEquals(-1, parse(parser, "<plist><dict><key>K</key><integer>2</integer></dic"));
		// assertEquals compares the boxed Integer 1 with the stored value, so an integer element
		// must come back as an Integer, not a Long.
		assertEquals(1, parser.getRootDict().get("K"));
	}
}
