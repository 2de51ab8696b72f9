/*
 * Part of the stand-in for the app's REST backend (see LocalBackend): one parsed HTTP request.
 * Parameters come from the query string and from the body, which may be url-encoded (also on GET,
 * as the app's HttpGetRequest sends it) or multipart/form-data (text parts and file parts).
 */
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

    /** A file part of a multipart body. */
    static final class FilePart {
        final String fileName;
        final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final String authorization;
    final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseUrlEncoded(query.getBytes(StandardCharsets.ISO_8859_1));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) return;
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) parseMultipart(body, m.group(1));
        } else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(body);
        }
    }

    String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> paramList(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** 1-based page number, 1 when absent or not a number. */
    int page() {
        try {
            return Math.max(1, Integer.parseInt(param("page").trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) params.put(name, values = new ArrayList<String>());
        values.add(value);
    }

    /** Tolerates empty pairs such as the leading one in "?&page=2". */
    private void parseUrlEncoded(byte[] raw) {
        for (String pair : new String(raw, StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decodeText(percentDecode(name)), decodeText(percentDecode(value)));
        }
    }

    private static byte[] percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /**
     * Text (url-encoded values and multipart text parts) is read as UTF-8, as a web framework reads
     * form parameters; bytes that are no UTF-8 become replacement characters.
     */
    static String decodeText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no leading CRLF; search as if it had one.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < data.length && data[partStart] == '-' && data[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(data, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(data, headersEnd + 4, content, 0, content.length);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(20);
            }
            Matcher name = NAME.matcher(disposition);
            Matcher fileName = FILENAME.matcher(disposition);
            if (name.find()) {
                if (fileName.find()) files.put(name.group(1), new FilePart(fileName.group(1), content));
                else add(name.group(1), decodeText(content));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
