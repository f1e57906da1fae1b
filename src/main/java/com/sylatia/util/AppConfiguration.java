package com.sylatia.util;

/**
 * Server settings.
 */
public class AppConfiguration {
    /**
     * Base of every request; operators append paths such as "/articles/7". Taken from the Java
     * system property "sylatia.server" when the class is loaded.
     */
    public static final String SERVER_URL = System.getProperty("sylatia.server", "http://127.0.0.1:8080/v1");
}
