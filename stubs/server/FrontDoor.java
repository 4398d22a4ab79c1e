// Stand-in for the app's backend: the listener on the app's port; it percent-escapes what OkHttp leaves raw in a query ({ } | ^ ` \) and the JDK server would reject, then relays bytes to it.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * com.sun.net.httpserver parses the request target with java.net.URI and answers 400 for a raw
 * '{' (the app's JSON "result" param) and the like. This door rewrites only each request line,
 * per request on a kept-alive connection, and passes headers, body and response through as they are.
 */
final class FrontDoor {
    private final ServerSocket listener;
    private final int target;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    FrontDoor(int port, int target) throws IOException {
        this.target = target;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(this::acceptLoop, "backend-door");
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        closed = true;
        quietly(listener);
        for (Socket s : open) quietly(s);
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket client = listener.accept();
                daemon(() -> relay(client), "backend-door-conn");
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void relay(Socket client) {
        Socket server = null;
        try {
            open.add(client);
            server = new Socket("127.0.0.1", target);
            open.add(server);
            Socket s = server;
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream toServer = server.getOutputStream();
            daemon(() -> pipeBack(s, client), "backend-door-back");
            byte[] head;
            while ((head = readHead(in)) != null) {
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int eol = text.indexOf("\r\n");
                toServer.write((escape(text.substring(0, eol)) + text.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                long length = bodyLength(text);
                if (length < 0) { // chunked: pass the rest of the connection through
                    in.transferTo(toServer);
                    break;
                }
                for (long left = length; left > 0; left--) {
                    int b = in.read();
                    if (b < 0) break;
                    toServer.write(b);
                }
                toServer.flush();
            }
            server.shutdownOutput();
        } catch (IOException e) {
            quietly(client);
            if (server != null) quietly(server);
        }
    }

    /** Response bytes back to the app; when the server side ends, both sockets close. */
    private void pipeBack(Socket server, Socket client) {
        try {
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // either side closed
        } finally {
            quietly(server);
            quietly(client);
        }
    }

    /** Request line and headers up to and including the blank line; null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        int state = 0; // counts \r\n\r\n
        while ((b = in.read()) >= 0) {
            if (out.size() == 0 && (b == '\r' || b == '\n')) continue; // stray CRLF between requests
            out.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return out.toByteArray();
        }
        return null;
    }

    /** Content-Length, 0 if none, -1 for chunked. */
    private static long bodyLength(String head) {
        long length = 0;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Transfer-Encoding") && value.equalsIgnoreCase("chunked")) return -1;
            if (name.equalsIgnoreCase("Content-Length")) length = Long.parseLong(value);
        }
        return length;
    }

    /** Escapes, in the request target only, each byte java.net.URI refuses, and a '%' not starting %XX. */
    static String escape(String requestLine) {
        int a = requestLine.indexOf(' ');
        int b = requestLine.lastIndexOf(' ');
        if (a < 0 || b <= a) return requestLine;
        String t = requestLine.substring(a + 1, b);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            boolean badPercent = c == '%' && !(i + 2 < t.length() && isHex(t.charAt(i + 1)) && isHex(t.charAt(i + 2)));
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 || badPercent) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4 & 0xf, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append(c);
            }
        }
        return requestLine.substring(0, a + 1) + sb + requestLine.substring(b);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void quietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        if (c instanceof Socket) open.remove(c);
    }
}
