// Stand-in for the app's backend: one parsed request (method, path, query and form params merged, body).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String method;
    public final String path;
    public final String contentType;
    public final byte[] body;
    /** Query params first; form-body params fill in names the query lacks. Values are decoded. */
    public final Map<String, String> params = new LinkedHashMap<>();

    public Request(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body == null ? new byte[0] : body;
        parse(rawQuery, false, params);
        if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(this.body, StandardCharsets.UTF_8), true, params);
        }
    }

    static Request read(HttpExchange ex) throws IOException {
        return new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders().getFirst("Content-Type"),
                readAll(ex.getRequestBody()));
    }

    /** The decoded value, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return !get(name).isEmpty();
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Content of the first part of a multipart/form-data body, or null. */
    public byte[] multipartFile() {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        int start = text.indexOf(boundary);
        if (start < 0) return null;
        int headersEnd = text.indexOf("\r\n\r\n", start);
        if (headersEnd < 0) return null;
        int end = text.indexOf("\r\n" + boundary, headersEnd + 4);
        if (end < 0) return null;
        byte[] out = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, out, 0, out.length);
        return out;
    }

    /** Splits a=b&c=d into map (first value of a name wins). In a form body '+' means space. */
    static void parse(String text, boolean form, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), form);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), form);
            into.putIfAbsent(name, value);
        }
    }

    /** Percent-decodes as UTF-8; a '%' not followed by two hex digits is kept as is. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] raw = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            byte c = raw[i];
            if (c == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
                out.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }
}
