/*
 * Closes each given Closeable in order, skipping nulls and ignoring failures, so one failing close
 * does not stop the rest.
 */
package app.util;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
