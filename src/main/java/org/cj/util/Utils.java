package org.cj.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Request helpers: the checksum hash and the file reader for image uploads. */
public class Utils {

    /** Request checksum; uses {@link Md5}. */
    public static class Checksum {
        public static String compute(String text) {
            return Md5.hex(text);
        }
    }

    /** The bytes of the file at path, or null when it can't be read. */
    public static byte[] loadBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
