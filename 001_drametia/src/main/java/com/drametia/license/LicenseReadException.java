package com.drametia.license;

/**
 * <p>
 * Represents the exception when the license is impossible to be read.
 * </p>
 *
 */
public class LicenseReadException extends Exception{
    /**
     * Keeps the underlying failure as cause; there is no message-only constructor.
     */
    public LicenseReadException(Throwable cause) {
        super(cause);
    }
}
