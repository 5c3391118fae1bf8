/*
 * Both getters return fixed constants, the development environment and logging on, so every caller
 * sees the same environment and log level for the whole run.
 */
package io.bridarel.util;

/**
 * Build switches: which server environment the app talks to and whether it logs.
 */
public class MySwitches {
    public static final int ENVIRONMENT_DEVELOPMENT = 1;
    public static final int ENVIRONMENT_PRODUCTION = 2;

    public static final int LOG_LEVEL_OFF = 0;
    public static final int LOG_LEVEL_ON = 1;

    public static int getEnvironmentType() {
        return ENVIRONMENT_DEVELOPMENT;
    }

    public static int getLoggingLevel() {
        return LOG_LEVEL_ON;
    }
}
