/*
 * Part of the stand-in backend (see StandInServer): splits a multipart/form-data body into its parts.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {

    public static class Part {
        public String name;
        public String fileName;
        public byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    public static List<Part> parse(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<Part>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            // Of a part's headers only name and filename are kept, and Content-Type and any other
            // header are dropped, though multipart/form-data lets each part carry its own
            // Content-Type.
            Matcher name = NAME.matcher(headers);
            part.name = name.find() ? name.group(1) : null;
            Matcher fileName = FILE_NAME.matcher(headers);
            part.fileName = fileName.find() ? fileName.group(1) : null;
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
