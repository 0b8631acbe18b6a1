/*
 * Reads the upload server's answer, which does not extend BaseResponse: status sits beside an info
 * object holding the stored image's url and size.
 */
package com.calravo.imlib.core.bean;

/**
 * An uploaded image: its address and size (info), or the status of a failed upload.
 */
public class FileUploadResponse {
    private int status;
    private FileInfo info;

    public int getStatus() {
        return status;
    }

    public FileInfo getInfo() {
        return info;
    }

    /**
     * Requires a non-empty url; width and height are not checked and read 0 when absent.
     */
    public boolean isDataLegal() {
        return info != null && info.url != null && !info.url.isEmpty();
    }

    public static class FileInfo {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Prints only the url, so a logged FileInfo shows just its address.
         */
        @Override
        public String toString() {
            return url;
        }
    }
}
