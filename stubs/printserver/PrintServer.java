// Stands in for the print server the app sends to (a host that can't be had). It speaks the line
// protocol of the client SDK stand-in (stubs/jp/co/dalvolor/sdk/client/ServerClient.java):
//   request: "CMD arg arg..." (args URL-encoded, space-separated) + "\n"; "DATA seq size\n" is
//            followed by size raw bytes.
//   reply:   "code key=value key=value..." (values URL-encoded); code 0 = success.
// Run:  java stubs/printserver/PrintServer.java --user alice --password secret --out /tmp/out
//       [--port 9100] [--services "Print,Scan"] [--refusal "text"] [--rule "Name:30:Item A=1,Item B=0"]
// In a test: new PrintServer("--port", "0", ...).start() returns the bound port; stop() ends it.
package printserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintServer {

    static final int OK = 0, REFUSED = 2, BAD_STATE = 3, BAD_REQUEST = 4, STORE_FAILED = 5;
    static final String USAGE = "usage: java stubs/printserver/PrintServer.java --user U --password P --out DIR"
            + " [--port 9100] [--services \"A,B\"] [--refusal \"text\"] [--rule \"Name:30:Item A=1,Item B=0\"]";

    private int port = 9100;
    private String user;
    private String password;
    private File outDir;
    private final List<String> services = new ArrayList<>();
    private String refusal;
    private String ruleName;
    private int ruleSeconds;
    private final List<String> itemTitles = new ArrayList<>();
    private final List<Integer> itemFlags = new ArrayList<>();

    private ServerSocket server;
    private Thread acceptor;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());

    /** Takes the command-line options; throws IllegalArgumentException on a bad or missing one. */
    public PrintServer(String... args) {
        for (int i = 0; i < args.length; i++) {
            String opt = args[i];
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value for " + opt);
            }
            String val = args[++i];
            switch (opt) {
                case "--port": port = Integer.parseInt(val); break;
                case "--user": user = val; break;
                case "--password": password = val; break;
                case "--out": outDir = new File(val); break;
                case "--services": Collections.addAll(services, val.split(",")); break;
                case "--refusal": refusal = val; break;
                case "--rule": parseRule(val); break;
                default: throw new IllegalArgumentException("unknown option " + opt);
            }
        }
        if (user == null || password == null || outDir == null) {
            throw new IllegalArgumentException("--user, --password and --out are required");
        }
    }

    // "Name:seconds:Title=flag,Title=flag"; flag 1 = default-on (the user may change it).
    private void parseRule(String spec) {
        String[] f = spec.split(":", 3);
        if (f.length < 3 || f[2].isEmpty()) {
            throw new IllegalArgumentException("bad --rule " + spec);
        }
        ruleName = f[0];
        ruleSeconds = Integer.parseInt(f[1]);
        for (String item : f[2].split(",")) {
            int eq = item.lastIndexOf('=');
            int flag = eq < 0 ? 1 : Integer.parseInt(item.substring(eq + 1));
            if (flag != 0 && flag != 1) {
                throw new IllegalArgumentException("bad item flag in " + item);
            }
            itemTitles.add(eq < 0 ? item : item.substring(0, eq));
            itemFlags.add(flag);
        }
    }

    /** Binds 127.0.0.1 on the given port (0: any free one) and serves; returns the bound port. */
    public synchronized int start() throws IOException {
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        acceptor = new Thread(this::acceptLoop, "print-server");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on 127.0.0.1:" + getPort() + ", user " + user + ", storing into " + outDir
                + (services.isEmpty() ? "" : ", services " + services)
                + (refusal == null ? "" : ", refusal \"" + refusal + "\"")
                + (ruleName == null ? "" : ", rule " + ruleName + " (" + ruleSeconds + " s) items " + itemTitles));
        return getPort();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public File getOutDir() {
        return outDir;
    }

    /** Stops listening and closes every open connection. */
    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        log("stopped");
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "print-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException ex) {
                // closed by stop()
            }
        }
    }

    static void log(String msg) {
        System.out.println("[print-server] " + msg);
    }

    /** One client connection: reads requests and answers each until the client goes away. */
    private void serve(Socket s) {
        Session session = new Session();
        log("client connected from " + s.getRemoteSocketAddress());
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(sock.getInputStream()));
            OutputStream out = sock.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                String[] f = line.split(" ");
                for (int i = 1; i < f.length; i++) {
                    f[i] = URLDecoder.decode(f[i], "UTF-8");
                }
                String reply;
                try {
                    reply = session.handle(f, in);
                } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                    if (f[0].equals("DATA")) {
                        throw ex; // the bytes that follow can't be skipped: end the connection
                    }
                    reply = session.fail(BAD_REQUEST, "malformed " + f[0] + ": " + ex);
                }
                out.write((reply + "\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (IOException | RuntimeException ex) {
            log("connection error: " + ex);
        } finally {
            clients.remove(s);
            if (session.file != null) {
                log("client left: unfinished file " + session.file + " dropped");
            }
            log("client disconnected");
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return buf.size() == 0 ? null : buf.toString("UTF-8");
            }
            buf.write(b);
        }
        return buf.toString("UTF-8");
    }

    static String reply(int code, String... keyValues) {
        StringBuilder sb = new StringBuilder(String.valueOf(code));
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return sb.toString();
    }

    /** The state of one connection: session, login and the file being received. */
    private class Session {
        boolean hello, loggedIn;
        String file;            // file being received / worked on, null when none
        ByteArrayOutputStream data;
        int nextSeq;
        int status;             // 1 receiving, 3 working, 2 rule to confirm, 0 done

        String handle(String[] f, DataInputStream in) throws IOException {
            String cmd = f[0];
            if (cmd.equals("DATA")) {
                return data(f, in);
            }
            if (cmd.equals("HELLO")) {
                hello = true;
                log("session opened");
                return reply(OK);
            }
            if (cmd.equals("LOGIN") && f.length == 3) {
                return login(f[1], f[2]);
            }
            if (!loggedIn) {
                return fail(BAD_STATE, cmd + " before login");
            }
            switch (cmd) {
                case "LOGOUT":
                    if (file != null) {
                        log("logout: unfinished file " + file + " dropped");
                        file = null;
                    }
                    loggedIn = false;
                    log("user logged out");
                    return reply(OK);
                case "KEEPALIVE":
                    log("keep-alive");
                    return reply(OK);
                case "START":
                    return start(f);
                case "END":
                    return end(f);
                case "POLL":
                    return poll();
                case "RULE":
                    return rule();
                case "ANSWER":
                    return answer(f);
                case "CANCEL":
                    if (file == null) {
                        return fail(BAD_STATE, "cancel without a file");
                    }
                    log("cancelled by client: " + file + " dropped (" + data.size() + " bytes)");
                    file = null;
                    status = 0;
                    return reply(OK, "status", "0");
                default:
                    return fail(BAD_REQUEST, "unknown request " + cmd);
            }
        }

        String login(String u, String p) {
            if (!hello) {
                return fail(BAD_STATE, "login before session");
            }
            if (u.equals(user) && p.equals(password)) {
                loggedIn = true;
                log("login ok: " + u);
                return reply(OK);
            }
            log("login refused: user " + u + (u.equals(user) ? " (wrong password)" : " (unknown user)"));
            List<String> kv = new ArrayList<>();
            if (refusal != null) {
                Collections.addAll(kv, "message", refusal);
            }
            for (String name : services) {
                Collections.addAll(kv, "service", name);
            }
            return reply(REFUSED, kv.toArray(new String[0]));
        }

        String start(String[] f) {
            if (file != null) {
                return fail(BAD_STATE, "start while " + file + " is open");
            }
            String name = f.length == 2 ? new File(f[1]).getName() : "";
            if (name.isEmpty() || name.equals("..")) {
                return fail(BAD_REQUEST, "start without a file name");
            }
            file = name;
            data = new ByteArrayOutputStream();
            nextSeq = 0;
            status = 1;
            log("start: " + file);
            return reply(OK);
        }

        String data(String[] f, DataInputStream in) throws IOException {
            int seq = Integer.parseInt(f[1]);
            int size = Integer.parseInt(f[2]);
            if (size < 0 || size > (64 << 20)) {
                throw new IOException("bad data size " + size);
            }
            byte[] chunk = new byte[size];
            in.readFully(chunk);
            if (!loggedIn || file == null || status != 1) {
                return fail(BAD_STATE, "data without a started file");
            }
            if (seq != nextSeq) {
                return fail(BAD_REQUEST, "data seq " + seq + ", expected " + nextSeq);
            }
            data.write(chunk);
            nextSeq++;
            log("data #" + seq + ": " + size + " bytes (" + data.size() + " so far)");
            return reply(OK);
        }

        String end(String[] f) {
            if (file == null || status != 1) {
                return fail(BAD_STATE, "end without a started file");
            }
            if (f.length != 3 || !new File(f[1]).getName().equals(file) || !f[2].equals("0")) {
                return fail(BAD_REQUEST, "end for " + (f.length > 1 ? f[1] : "?") + " while receiving " + file);
            }
            status = 3;
            log("end: " + file + " (" + data.size() + " bytes in " + nextSeq + " chunks), working");
            return reply(OK, "status", "3");
        }

        String poll() throws IOException {
            if (status == 3) {
                if (ruleName != null) {
                    status = 2;
                    log("poll: " + file + " needs rule " + ruleName + " confirmed");
                } else if (!store()) {
                    return fail(STORE_FAILED, "could not store " + file);
                }
            }
            log("poll: status " + status);
            return reply(OK, "status", String.valueOf(status));
        }

        String rule() {
            if (status != 2) {
                return fail(BAD_STATE, "no rule to confirm");
            }
            List<String> kv = new ArrayList<>();
            Collections.addAll(kv, "name", ruleName, "seconds", String.valueOf(ruleSeconds),
                    "count", String.valueOf(itemTitles.size()));
            for (int i = 0; i < itemTitles.size(); i++) {
                // type:id:flag:title; type 1 = checkbox, ids from 1
                kv.add("item");
                kv.add("1:" + (i + 1) + ":" + itemFlags.get(i) + ":" + itemTitles.get(i));
            }
            log("rule sent for " + file + ": " + ruleName);
            return reply(OK, kv.toArray(new String[0]));
        }

        String answer(String[] f) throws IOException {
            if (status != 2) {
                return fail(BAD_STATE, "answer without a rule");
            }
            int n = itemTitles.size();
            if (f.length != n + 2 || Integer.parseInt(f[1]) != n) {
                return fail(BAD_REQUEST, "answer has " + (f.length - 2) + " items (count " + f[1] + "), rule has " + n);
            }
            Boolean[] kept = new Boolean[n];
            for (int i = 2; i < f.length; i++) {
                String[] a = f[i].split(":");   // type:id:enable
                int id = Integer.parseInt(a[1]);
                if (a.length != 3 || !a[0].equals("1") || id < 1 || id > n || kept[id - 1] != null) {
                    return fail(BAD_REQUEST, "bad answer item " + f[i]);
                }
                kept[id - 1] = a[2].equals("1");
                if (!kept[id - 1] && itemFlags.get(id - 1) == 0) {
                    return fail(BAD_REQUEST, "item " + itemTitles.get(id - 1) + " is fixed and cannot be dropped");
                }
            }
            StringBuilder record = new StringBuilder();
            for (int i = 0; i < n; i++) {
                if (kept[i]) {
                    record.append(itemTitles.get(i)).append('\n');
                }
            }
            Files.write(new File(outDir, file + ".rule.txt").toPath(), record.toString().getBytes("UTF-8"));
            log("rule " + ruleName + " answered for " + file + ", kept: " + record.toString().trim().replace("\n", ", "));
            if (!store()) {
                return fail(STORE_FAILED, "could not store " + file);
            }
            return reply(OK, "status", "0");
        }

        boolean store() {
            File target = new File(outDir, file);
            try {
                Files.write(target.toPath(), data.toByteArray());
            } catch (IOException ex) {
                log("store failed: " + ex);
                return false;
            }
            log("stored " + target + " (" + data.size() + " bytes)");
            file = null;
            status = 0;
            return true;
        }

        String fail(int code, String why) {
            log("refused (" + code + "): " + why);
            return reply(code);
        }
    }

    public static void main(String[] args) throws Exception {
        PrintServer s;
        try {
            s = new PrintServer(args);
        } catch (IllegalArgumentException ex) {
            System.err.println(ex.getMessage());
            System.err.println(USAGE);
            System.exit(2);
            return;
        }
        s.start();
        s.acceptor.join();
    }
}
