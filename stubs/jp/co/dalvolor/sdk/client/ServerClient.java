// Stands in for the maker's client SDK, which no registry serves: the one client the app uses to
// reach its print server. It speaks the small line protocol of the print-server stand-in
// (stubs/printserver/PrintServer.java) over TCP:
//   request: "CMD arg arg..." (args URL-encoded, space-separated) + "\n"; "DATA seq size\n" is
//            followed by size raw bytes.
//   reply:   "code key=value key=value..." (values URL-encoded); code 0 = success.
// Every value the getters return comes from the server's replies.
package jp.co.dalvolor.sdk.client;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalvolor.sdk.a.d;
import jp.co.dalvolor.sdk.a.e;

public class ServerClient {

    private static final String TAG = "ServerClient";
    /** Returned when no answer came from the server (not connected, I/O error, bad reply). */
    private static final int NO_ANSWER = 1;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 30000;

    private volatile Socket socket;
    private BufferedReader in;
    private OutputStream out;

    private int status = 0;
    private String ruleName = null;
    private short ruleTimeLimit = 0;
    private short ruleMaxCount = 0;
    private d[] ruleItems = new d[0];
    private List<ServerMessage> messages = new ArrayList<>();
    private List<ServerMessage> services = new ArrayList<>();

    public ServerClient() {
    }

    public synchronized int connectServer(String host, int port) {
        disconnect();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            s.setSoTimeout(READ_TIMEOUT_MS);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            out = s.getOutputStream();
            socket = s;
            return 0;
        } catch (IOException | RuntimeException ex) {
            SdkLog.error(TAG, "connectServer " + host + ":" + port + " failed: " + ex);
            closeQuietly(s);
            return NO_ANSWER;
        }
    }

    public int connect() {
        return call(null, "HELLO").code;
    }

    public int login(String user, String password) {
        return call(null, "LOGIN", user, password).code;
    }

    public int logout() {
        return call(null, "LOGOUT").code;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** May be called from any thread; a call waiting for its answer then fails. */
    public void disconnect() {
        Socket s = socket;
        socket = null;
        closeQuietly(s);
    }

    public int sendStart(String fileName) {
        return call(null, "START", fileName).code;
    }

    public int sendData(int seqNo, int size, byte[] buf) {
        if (buf == null || size < 0 || size > buf.length) {
            SdkLog.error(TAG, "sendData: bad size " + size);
            return NO_ANSWER;
        }
        byte[] data = new byte[size];
        System.arraycopy(buf, 0, data, 0, size);
        return call(data, "DATA", String.valueOf(seqNo), String.valueOf(size)).code;
    }

    public int sendEnd(String fileName, int flag) {
        return call(null, "END", fileName, String.valueOf(flag)).code;
    }

    public int getStatus() {
        return status;
    }

    public int pollStatus() {
        return call(null, "POLL").code;
    }

    public int getConfirmRule() {
        Reply r = call(null, "RULE");
        if (r.code == 0) {
            try {
                ruleName = r.get("name");
                ruleTimeLimit = Short.parseShort(r.get("seconds"));
                ruleMaxCount = Short.parseShort(r.get("count"));
                List<String> items = r.all("item");
                ruleItems = new d[items.size()];
                for (int i = 0; i < ruleItems.length; i++) {
                    // type:id:flag:title
                    String[] f = items.get(i).split(":", 4);
                    ruleItems[i] = new d(Byte.parseByte(f[0]), Integer.parseInt(f[1]), Byte.parseByte(f[2]), f[3]);
                }
            } catch (RuntimeException ex) {
                SdkLog.error(TAG, "getConfirmRule: bad reply: " + ex);
                return NO_ANSWER;
            }
        }
        return r.code;
    }

    public String getRuleName() {
        return ruleName;
    }

    public short getRuleTimeLimit() {
        return ruleTimeLimit;
    }

    public short getRuleMaxCount() {
        return ruleMaxCount;
    }

    public d[] getRuleItems() {
        return ruleItems;
    }

    public int keepAlive() {
        return call(null, "KEEPALIVE").code;
    }

    public int setConfirmRule(short count, e[] answers) {
        List<String> args = new ArrayList<>();
        args.add("ANSWER");
        args.add(String.valueOf(count));
        if (answers != null) {
            for (e answer : answers) {
                if (answer != null) {
                    // type:id:enable
                    args.add(answer.a() + ":" + answer.b() + ":" + answer.c());
                }
            }
        }
        return call(null, args.toArray(new String[0])).code;
    }

    public int sendCancel() {
        return call(null, "CANCEL").code;
    }

    public ServerMessage[] getMessages() {
        return messages.toArray(new ServerMessage[0]);
    }

    public int getMessageCount() {
        return messages.size();
    }

    public ServerMessage[] getServiceInfoList() {
        return services.toArray(new ServerMessage[0]);
    }

    public int getServiceCount() {
        return services.size();
    }

    /** Sends one request (and data, if any) and reads the server's one-line reply. */
    private synchronized Reply call(byte[] data, String... fields) {
        messages = new ArrayList<>();
        services = new ArrayList<>();
        Reply reply = new Reply();
        Socket s = socket;
        if (s == null) {
            SdkLog.error(TAG, fields[0] + ": not connected");
            return reply;
        }
        try {
            StringBuilder line = new StringBuilder(fields[0]);
            for (int i = 1; i < fields.length; i++) {
                line.append(' ').append(encode(fields[i]));
            }
            out.write(line.append('\n').toString().getBytes("UTF-8"));
            if (data != null) {
                out.write(data);
            }
            out.flush();
            String answer = in.readLine();
            if (answer == null) {
                throw new EOFException("closed by server");
            }
            String[] parts = answer.split(" ");
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                reply.keys.add(parts[i].substring(0, eq));
                reply.values.add(URLDecoder.decode(parts[i].substring(eq + 1), "UTF-8"));
            }
            for (String m : reply.all("message")) {
                messages.add(new ServerMessage(m));
            }
            for (String m : reply.all("service")) {
                services.add(new ServerMessage(m));
            }
            if (reply.get("status") != null) {
                status = Integer.parseInt(reply.get("status"));
            }
            reply.code = Integer.parseInt(parts[0]);
            if (reply.code != 0) {
                SdkLog.error(TAG, fields[0] + ": server answered " + answer);
            }
        } catch (IOException | RuntimeException ex) {
            SdkLog.error(TAG, fields[0] + " failed: " + ex);
            if (socket == s) {
                disconnect();
            }
            reply.code = NO_ANSWER;
        }
        return reply;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static class Reply {
        int code = NO_ANSWER;
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();

        String get(String key) {
            int i = keys.indexOf(key);
            return i < 0 ? null : values.get(i);
        }

        List<String> all(String key) {
            List<String> found = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                if (keys.get(i).equals(key)) {
                    found.add(values.get(i));
                }
            }
            return found;
        }
    }
}
