package com.drametia.license;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * LicenseKey entails the expiration data and version that is
 * stored encrypted in the license file. Wraps both fields together.
 * </p>
 *
 */
public class LicenseKey {

    /**
     * Represents the delimiter separating the expiration date from the version
     */
    public static final String DELIMITER = ",";

    /**
     *  The expiration date for non expiring licenses
     */
    public static final String EXPIRATION_NEVER = "NEVER";

    /**
     * The SimpleDateFormat pattern used for the expiration date
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    
    /**
     * Shared by parse and toString, so a key round-trips in the yyyy-MM-dd form.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

    private Date expirationDate;
    
    private String version;

    /**
     * The only constructor
     * @param expirationDate  non expiring expiration dates of null will be used
     * @param version  version of the license
     */
    public LicenseKey(Date expirationDate, String version) {
        this.expirationDate = expirationDate;
        this.version = version;
    }

    /**
     * Parses a String into a LicenseKey.
     * @param data  <expirationDate>,<version>
     * @throws ParseException date part cannot be parsed
     */
    public static LicenseKey parse(String data) throws ParseException {
       // Input without a comma throws ArrayIndexOutOfBoundsException; parts after the second are
       // ignored.
       String[] dataArray = data.split(DELIMITER);
       return parse(dataArray[0], dataArray[1]);
    }

    /**
     * Parses a String into a LicenseKey.
     * @param date  expiration date
     * @param version  version of the license
     * @throws ParseException date part cannot be parsed
     */
    public static LicenseKey parse(String date, String version) throws ParseException {
        // The literal NEVER maps to a null date; anything else goes to the shared format, which
        // throws ParseException when no date can be read.
        return new LicenseKey(EXPIRATION_NEVER.equals(date) ? null : dateFormat.parse(date), version);       
    }

    /**
     * Formats the Date and version back together in a data string
     */
    public String toString() {
        // Null is written back as NEVER, so the output is accepted by parse(String) as long as
        // version holds no comma.
        String expirationDateStr = (null == expirationDate) ? EXPIRATION_NEVER : dateFormat.format(expirationDate);
        return expirationDateStr + DELIMITER + version;
    }

    /**
     * Obtains date of expiration
     * Returns null if it never expires
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Expiration date formatted with the default locale date format
     */
    public String getExpirationDateAsString() {
        // Unlike toString, this uses the default locale's date style, so its output is not meant
        // for parse.
        return (null == expirationDate) ? EXPIRATION_NEVER : DateFormat.getDateInstance().format(expirationDate);
    }

    /**
     * Obtains wrapped version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Whether the license never expires
     */
    public boolean expiresNever() {
        return null == expirationDate;
    } 
}
