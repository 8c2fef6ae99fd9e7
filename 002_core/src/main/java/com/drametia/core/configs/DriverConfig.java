/*
 * Holds one database connection's settings (driver, class names, URL, user name and password) in
 * its own XML file. The password is kept plain in memory and Base64-encoded on disk: reload
 * decodes it after reading, and save encodes it only for the duration of the write.
 */
package com.drametia.core.configs;

import java.io.File;
import java.io.IOException;
import java.util.Base64;

public class DriverConfig extends Config {

    protected String name;
    protected Base64.Encoder encoder = Base64.getEncoder();
    /**
     * The MIME decoder ignores line breaks and other characters outside the Base64 alphabet, so a
     * wrapped or hand-edited value still decodes.
     */
    protected Base64.Decoder decoder = Base64.getMimeDecoder();

    public DriverConfig(String name, String propertiesFile,
                        String jdbcDriver, String jdbcDriverClassName,
                        String driver, String driverClassName,
                        String connectionURL, String userName, String password) {
        // Sets every field through setProperty, so a config built this way is marked changed and
        // has not been read from disk.
        super(propertiesFile);
        this.name = name;
        setJDBCDriver(jdbcDriver);
        setJDBCDriverClassName(jdbcDriverClassName);
        setDriver(driver);
        setDriverClassName(driverClassName);
        setConnectionUrl(connectionURL);
        setUserName(userName);
        setPassword(password);
    }

    /**
     * Holds only the name and path; call reload to fill the properties from the file.
     */
    public DriverConfig(String name, String propertiesFile) {
        super(propertiesFile);
        this.name = name;
    }

    public String getName() {
        return name;
    }


    @Override
    public void delete() {
        new File(propertiesFile).delete();
    }

    @Override
    public Config reload() throws IOException {
        Config result = super.reload();
        // new String uses the platform default charset; for example, a stored "YWJj" becomes
        // "abc".
        setPassword(new String(decoder.decode(getPassword())));
        return result;
    }

    @Override
    public void save() throws IOException {
        String password = getPassword();
        try {
            // Encodes the UTF-8 bytes, so "abc" is written as "YWJj".
            setPassword(encoder.encodeToString(password.getBytes("UTF8")));
            super.save();
        } finally {
            // Restored in finally so the in-memory password stays plain even when the write
            // throws.
            setPassword(password);
        }
    }

    public String getJDBCDriver() {
        return getProperty("jdbcDriver");
    }

    public void setJDBCDriver(String jdbcDriver) {
        setProperty("jdbcDriver", jdbcDriver);
    }    

    public String getJDBCDriverClassName() {
        return getProperty("jdbcDriverClassName");
    }

    public void setJDBCDriverClassName(String jdbcDriverClassName) {
        setProperty("jdbcDriverClassName", jdbcDriverClassName);
    }      

    public String getDriver() {
        return getProperty("driver");
    }
    
    public void setDriver(String driverName) {
        setProperty("driver", driverName);
    }    

    public String getDriverClassName() {
        return getProperty("driverClassName");
    }
    
    public void setDriverClassName(String driverClassName) {
        setProperty("driverClassName", driverClassName);
    }    
    
    public String getConnectionURL() {
        return getProperty("connectionURL");
    }

    public void setConnectionUrl(String connectionUrl) {
        setProperty("connectionURL", connectionUrl);
    }

    public String getPassword() {
        return getProperty("password");
    }

    public void setPassword(String password) {
        setProperty("password", password);
    }

    public String getUserName() {
        return getProperty("userName");
    }

    public void setUserName(String userName) {
        setProperty("userName", userName);
    }

}
