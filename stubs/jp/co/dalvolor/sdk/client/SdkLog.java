// Stands in for the maker's client SDK, which no registry serves: its logger, writing to the
// standard streams (logcat on a device).
package jp.co.dalvolor.sdk.client;

public final class SdkLog {
    private SdkLog() {
    }

    public static void log(String tag, String msg) {
        System.out.println("I/" + tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        System.out.println("D/" + tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        System.err.println("E/" + tag + ": " + msg);
    }

    public static void enter(String tag) {
        debug(tag, "enter");
    }

    public static void exit(String tag) {
        debug(tag, "exit");
    }
}
