// Stands in for the maker's client SDK, which no registry serves: one rule item as the print
// server (stubs/printserver/PrintServer.java) sends it.
package jp.co.dalvolor.sdk.a;

public class d {
    private final byte type;
    private final int id;
    private final byte defaultOn;
    private final String title;

    public d(byte type, int id, byte defaultOn, String title) {
        this.type = type;
        this.id = id;
        this.defaultOn = defaultOn;
        this.title = title;
    }

    /** Item type. */
    public byte a() {
        return type;
    }

    /** Item id. */
    public int b() {
        return id;
    }

    /** Default-on flag: 1 = on (the user may change it). */
    public byte c() {
        return defaultOn;
    }

    /** Item title. */
    public String d() {
        return title;
    }
}
