// Stand-in for the app's IM websocket server: a small websocket endpoint on 127.0.0.1 (RFC 6455,
// text frames) that takes a user's IM token and pushes him JSON frames (IMReceiveEntity).
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM socket: one listening thread, one reader thread per connection. */
final class ChatSocket {

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Store store;
    private final ServerSocket listener;
    /** IM token to user name. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<OutputStream>> connections = new ConcurrentHashMap<>();

    ChatSocket(Store store) {
        this.store = store;
        try {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the IM socket", e);
        }
        Thread accept = new Thread(this::acceptLoop, "im-socket");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    String tokenFor(String name) {
        String token = Store.randomHex(16);
        tokens.put(token, name);
        return token;
    }

    /** Sends a frame to each open connection of the user. */
    void push(String name, JsonObject frame) {
        byte[] payload = frame.toString().getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : connections.getOrDefault(name, List.of())) {
            try {
                writeFrame(out, 0x1, payload);
            } catch (IOException e) {
                connections.get(name).remove(out);
            }
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                Thread reader = new Thread(() -> serve(client), "im-socket-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        String name = null;
        OutputStream out = null;
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            String requestLine = readLine(in);
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            name = tokens.get(tokenOf(requestLine));
            if (key == null || name == null || store.accountByName(name) == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(sha1(key + ACCEPT_GUID));
            // Listed before the client hears it is open, so that no push made after that is lost;
            // the lock keeps any push behind the handshake.
            synchronized (out) {
                connections.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(out);
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            readFrames(in, out);
        } catch (IOException e) {
            // the connection ended
        } finally {
            if (name != null && out != null && connections.containsKey(name)) {
                connections.get(name).remove(out);
            }
        }
    }

    /** Reads the client's frames until it closes: answers pings, and a close with a close. */
    private static void readFrames(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int first = in.read();
            int second = in.read();
            if (first < 0 || second < 0) {
                return;
            }
            long length = second & 0x7f;
            if (length == 126) {
                length = (in.read() << 8) | in.read();
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) {
                    length = (length << 8) | in.read();
                }
            }
            byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
            byte[] payload = in.readNBytes((int) length);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0f;
            if (opcode == 0x8) {
                writeFrame(out, 0x8, payload);
                return;
            } else if (opcode == 0x9) {
                writeFrame(out, 0xA, payload);
            }
        }
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }

    /** The "token" query parameter of "GET /path?token=... HTTP/1.1". */
    private static String tokenOf(String requestLine) {
        String[] parts = requestLine.split(" ");
        int query = parts.length > 1 ? parts[1].indexOf('?') : -1;
        if (query < 0) {
            return "";
        }
        for (String pair : parts[1].substring(query + 1).split("&")) {
            if (pair.startsWith("token=")) {
                return URLDecoder.decode(pair.substring("token=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
