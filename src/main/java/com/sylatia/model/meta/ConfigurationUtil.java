package com.sylatia.model.meta;

import com.sylatia.model.business.Configuration;

/**
 * Holds the app configuration loaded from the server, for the whole process.
 */
public class ConfigurationUtil {
    private static final ConfigurationUtil instance = new ConfigurationUtil();

    private Configuration configuration;

    public static ConfigurationUtil getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
