/*
 * Keeps the list of saved database connections: its XML file maps each connection name to the file
 * name of a DriverConfig. After reload, init loads every listed DriverConfig into a cache keyed by
 * name and drops any whose connection URL was already seen. It also records the highest number
 * after the name prefix, so generateNewConnectionName can propose the next name.
 */
package com.drametia.core.configs;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConnectionsConfig extends Config {

    protected static ConnectionsConfig instance = null;
    /**
     * Highest numeric suffix seen so far; init does not reset it, so it never goes down while the
     * instance lives.
     */
    protected int maxConnectionNumber;
    protected Map<String, DriverConfig> driverConfigs = new HashMap<String, DriverConfig>();
    /**
     * Connection URLs with every slash and backslash removed, used to drop a config whose URL
     * matches one already cached.
     */
    protected Set<String> addedUrls = new HashSet<String>();
    private static Logger logger = Logger.getLogger(ConnectionsConfig.class);

    protected ConnectionsConfig() {
    }

    /**
     * Rebuilds both caches from the current properties; a driver file that cannot be read is
     * logged and left out instead of stopping the load.
     */
    protected void init() {
        driverConfigs.clear();
        addedUrls.clear();
        Enumeration<?> propertyNames = getProperties().propertyNames();
        DriverConfig driverConfig;
        String driverConfigName;
        while (propertyNames.hasMoreElements()) {
            driverConfigName = (String) propertyNames.nextElement();
            String driverConfigFileName = getProperties().getProperty(
                    driverConfigName);
            try {
                driverConfig = (DriverConfig) new DriverConfig(driverConfigName,
                        Const.CONFIG_FOLDER + File.separator + driverConfigFileName)
                        .reload();
                addToCache(driverConfig);
            } catch (IOException e) {
                logger.warn(e);
            }
        }
    }

    protected void addToCache(DriverConfig driverConfig) {
        if (driverConfig == null)
            throw new IllegalArgumentException("driverConfig = null");

        String driverConfigName = driverConfig.getName();
        String connectionUrl = driverConfig.getConnectionURL();
        connectionUrl = connectionUrl.replace("/", "").replace("\\", "");
        if (!addedUrls.contains(connectionUrl)) {
            addedUrls.add(connectionUrl);
            driverConfigs.put(driverConfigName, driverConfig);
            try {
                // "connection7" gives 7; a name whose remainder is not a number is still cached
                // but leaves the maximum unchanged.
                int connectionNumber = Integer.parseInt(driverConfigName
                        .replace(Const.CONNECTIONS_CONFIG_NAME_PREFIX, ""));
                if (maxConnectionNumber < connectionNumber) {
                    maxConnectionNumber = connectionNumber;
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    public static ConnectionsConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new ConnectionsConfig();
            instance.reload();
            // init must follow reload, since it reads the connection names that reload has just
            // put into the properties.
            instance.init();
        }
        return instance;
    }

    public Map<String, DriverConfig> getDriverConfigs() {
        return driverConfigs;
    }

    public void addDriverConfig(DriverConfig driverConfig) {
        if (driverConfig == null)
            throw new IllegalArgumentException("driverConfig = null");
        String driverConfigName = driverConfig.getName();
        getProperties().put(driverConfigName, driverConfigName + ".xml");
        changed = true;
        addToCache(driverConfig);
    }

    public String generateNewConnectionName() {
        return Const.CONNECTIONS_CONFIG_NAME_PREFIX + (maxConnectionNumber + 1);
    }

    public void deleteDriverConfig(String name) throws IOException {
        if (name == null)
            throw new IllegalArgumentException("DriverConfig name = null");
        getProperties().remove(name);
        changed = true;
        // Re-reads every remaining driver file so the URL set no longer holds the removed
        // connection's URL; the driver file itself stays on disk.
        init();
    }

    public DriverConfig getDriverConfig(String name) throws IOException {
        if (name == null)
            throw new IllegalArgumentException("DriverConfig name = null");
        return getDriverConfigs().get(name);
    }

    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_CONNECTONS_CONFIG;
    }

}
