/*
 * Stand-in for the IM server (part of the one stand-in server program, see StandInServer):
 * the frame of the IM protocol over TCP, as imkit/socket/AbsClient writes it and IoHandlerImpl
 * reads it. Used by the server and by the test client (com.talnoza.testing.Peer).
 *
 *   FF FF | body length (4, little-endian) | 01 00 | 01 00 | body | checksum (2) | 00 x6 | FF FE
 *
 * The body is the UTF-8 JSON text with byte i raised by 7 (even i) or 5 (odd i); the checksum is
 * the low 16 bits of the sum of the bytes of the lowercase hex MD5 of the plain text. A body of one
 * space is a heartbeat.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Wire {
    public static final String HEARTBEAT = " ";

    private Wire() {
    }

    public static byte[] encode(String text) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        int n = plain.length;
        byte[] frame = new byte[n + 20];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFF;
        putLe(frame, 2, n, 4);
        putLe(frame, 6, 1, 2);
        putLe(frame, 8, 1, 2);
        for (int i = 0; i < n; i++) {
            frame[10 + i] = (byte) (plain[i] + (i % 2 == 0 ? 7 : 5));
        }
        putLe(frame, 10 + n, checksum(text), 2);
        frame[18 + n] = (byte) 0xFF;
        frame[19 + n] = (byte) 0xFE;
        return frame;
    }

    /** Reads one frame and returns its text, or null at the end of the stream. */
    public static String read(InputStream in) throws IOException {
        int prev = -1;
        while (true) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            if (prev == 0xFF && b == 0xFF) {
                break;
            }
            prev = b;
        }
        byte[] head = readFully(in, 8);
        if (head == null) {
            return null;
        }
        int n = (head[0] & 0xFF) | (head[1] & 0xFF) << 8 | (head[2] & 0xFF) << 16 | (head[3] & 0xFF) << 24;
        if (n < 0 || n > 64 * 1024 * 1024) {
            throw new IOException("bad frame length " + n);
        }
        byte[] body = readFully(in, n);
        byte[] tail = body == null ? null : readFully(in, 10);
        if (tail == null) {
            return null;
        }
        if ((tail[8] & 0xFF) != 0xFF || (tail[9] & 0xFF) != 0xFE) {
            throw new IOException("frame without end marker");
        }
        for (int i = 0; i < n; i++) {
            body[i] = (byte) (body[i] - (i % 2 == 0 ? 7 : 5));
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(n);
        byte[] buf = new byte[Math.min(Math.max(n, 1), 65536)];
        while (out.size() < n) {
            int r = in.read(buf, 0, Math.min(buf.length, n - out.size()));
            if (r < 0) {
                return null;
            }
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    private static int checksum(String text) {
        int sum = 0;
        for (byte b : md5(text).getBytes(StandardCharsets.UTF_8)) {
            sum += b;
        }
        return sum;
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            String hex = new BigInteger(1, d).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putLe(byte[] a, int off, int value, int size) {
        for (int i = 0; i < size; i++) {
            a[off + i] = (byte) (value >>> (8 * i));
        }
    }
}
