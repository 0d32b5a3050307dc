/*
 * Checks which SettingsSink calls PrintSettingsApplier.applySettings makes, in what order and with
 * what arguments, by handing it a dynamic proxy that logs every call. Each test compares that log
 * with a fixed string: for an empty JobSettings, for one built with a few settings, and for null.
 */
package jp.co.dalvolor.sdk.pjllib;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintSettingsApplierTest {

	/** Applies the settings to a sink that records each call as name[args]. */
	private static String apply(JobSettings settings) {
		final StringBuilder calls = new StringBuilder();
		// The handler logs the method name and its arguments in Arrays.toString form, omitting the
		// brackets for calls with none. It returns null, so the sink methods must return void or
		// an object type, since a null result for a primitive return makes the proxy throw.
		SettingsSink sink = (SettingsSink) Proxy.newProxyInstance(SettingsSink.class.getClassLoader(),
				new Class<?>[] {SettingsSink.class}, (proxy, method, args) -> {
					calls.append(method.getName()).append(args == null ? "" : Arrays.toString(args)).append(' ');
					return null;
				});
		PrintSettingsApplier.applySettings(settings, sink);
		return calls.toString().trim();
	}

	@Test
	public void notEnabledSettingsGetTheDefaults() {
		// With nothing enabled, every call still happens with a default value, for example
		// orientation 1, imposition 3 and paper tray 0; setImpositionEnabled is absent.
		assertEquals("setJobName[null] setUserName[null] setAccountName[null] setAccountPassword[null] setDocumentName[null]"
				+ " setDefaultPrint setOrientation[1] setDuplex[1] setBookletLayout[1, false] setAlignment[false]"
				+ " setCollate[1] setImposition[3] setAutoPaperSelect[false] setPaperSize[1] setPaperTray[0] setFinisher[1]",
				apply(new JobSettings.Builder().build()));
	}

	@Test
	public void parsedSettingsReachTheSinkUnderTheApplierNames() {
		JobSettings.Builder b = new JobSettings.Builder();
		b.setFileName("f.pdf");
		b.setUserName("u");
		b.setOrientation(true, 2);
		b.setPrintKind(true, 2);
		b.setSaddleStitch(true, true);
		b.setNup(true, 4);
		b.setFeedTray(true, 5);
		b.setPunch(true, 1);
		// Compared with the defaults, the enabled values replace them one for one: orientation 2,
		// duplex 2, booklet true, imposition 4 and tray 5. setImpositionEnabled[1] now follows
		// setImposition, and punch adds no call.
		assertEquals("setJobName[null] setUserName[u] setAccountName[null] setAccountPassword[null] setDocumentName[f.pdf]"
				+ " setDefaultPrint setOrientation[2] setDuplex[2] setBookletLayout[1, true] setAlignment[false]"
				+ " setCollate[1] setImposition[4] setImpositionEnabled[1] setAutoPaperSelect[false] setPaperSize[1]"
				+ " setPaperTray[5] setFinisher[1]", apply(b.build()));
	}

	@Test
	public void nullSettingsLeaveTheSinkUntouched() {
		// A null JobSettings gives an empty log, so applySettings must return before touching the
		// sink.
		assertEquals("", apply(null));
	}
}
