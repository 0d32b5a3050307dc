// Stands in for the maker's client SDK, which no registry serves: one text sent by the print
// server (a refusal message or a service name).
package jp.co.dalvolor.sdk.client;

public class ServerMessage {
    private final String title;

    ServerMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
