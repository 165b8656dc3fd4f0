/*
 * Converts between the public affinity enum and this twin by constant name. Both enums must keep
 * identical names, or valueOf throws IllegalArgumentException.
 */
package com.yandex.auth;

/**
 * Local copy of the public affinity enum, kept so that serialized config uses only ConfigData's
 * own nested types.
 */
enum ConfigData$Affinity {
    PROD, TEST;

    /**
     * Null stays null, so an unset affinity reads back as unset.
     */
    public static AmTypes$Affinity convert(ConfigData$Affinity affinity) {
        return affinity == null ? null : AmTypes$Affinity.valueOf(affinity.name());
    }

    public static ConfigData$Affinity convert(AmTypes$Affinity affinity) {
        return affinity == null ? null : ConfigData$Affinity.valueOf(affinity.name());
    }
}
