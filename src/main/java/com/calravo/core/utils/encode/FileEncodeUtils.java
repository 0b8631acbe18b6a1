/*
 * Reads a whole file into memory and returns its bytes as one Base64 string without line breaks.
 * An empty string stands for any failure to open or read the file.
 */
package com.calravo.core.utils.encode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileEncodeUtils {
    /**
     * The file's bytes in Base64 (no line breaks), or "" when it cannot be read.
     */
    public static String encodeFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, and only the count actually read is copied, so a
            // short final read adds no stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        } finally {
            // in stays null when opening the file fails, so close is only tried on an opened
            // stream; a close failure is ignored because the return value is already settled.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
