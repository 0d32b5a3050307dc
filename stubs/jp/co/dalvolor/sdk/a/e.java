// Stands in for the maker's client SDK, which no registry serves: the user's answer to one rule
// item, sent to the print server by ServerClient.setConfirmRule.
package jp.co.dalvolor.sdk.a;

public class e {
    private final byte type;
    private final int id;
    private final byte enable;

    /** enable 1 = the item is kept. */
    public e(byte type, int id, byte enable) {
        this.type = type;
        this.id = id;
        this.enable = enable;
    }

    public byte a() {
        return type;
    }

    public int b() {
        return id;
    }

    public byte c() {
        return enable;
    }
}
