/*
 * Maps services between the public enum and this twin, either one value at a time or a whole
 * array.
 */
package com.yandex.auth;

/**
 * Local copy of the public service enum, kept so that serialized config uses only ConfigData's
 * own nested types.
 */
enum ConfigData$Service {
    LOGIN, TEAM, PAYMENT;

    public static AmTypes$Service convert(ConfigData$Service service) {
        // Uses an explicit switch, not a name lookup: every constant not listed maps to LOGIN, and
        // a null service throws NullPointerException at the switch.
        switch (service) {
            case TEAM:
                return AmTypes$Service.TEAM;
            case PAYMENT:
                return AmTypes$Service.PAYMENT;
            default:
                return AmTypes$Service.LOGIN;
        }
    }

    public static ConfigData$Service convert(AmTypes$Service service) {
        switch (service) {
            case TEAM:
                return ConfigData$Service.TEAM;
            case PAYMENT:
                return ConfigData$Service.PAYMENT;
            default:
                return ConfigData$Service.LOGIN;
        }
    }

    /**
     * A null array converts to null.
     */
    public static AmTypes$Service[] convertServices(ConfigData$Service[] services) {
        // Each array converts element by element into a new array of the same length and order, so
        // its elements must be non-null.
        if (services == null) return null;
        AmTypes$Service[] result = new AmTypes$Service[services.length];
        for (int i = 0; i < services.length; i++) {
            result[i] = convert(services[i]);
        }
        return result;
    }

    public static ConfigData$Service[] convertServices(AmTypes$Service[] services) {
        if (services == null) return null;
        ConfigData$Service[] result = new ConfigData$Service[services.length];
        for (int i = 0; i < services.length; i++) {
            result[i] = convert(services[i]);
        }
        return result;
    }
}
