package com.priletor.android.monitor.exception;

/**
 * No record of a batch could be read, so there is nothing to upload.
 */
public class NoUploadPackageException extends RuntimeException {
    public NoUploadPackageException(String message) {
        super(message);
    }
}
