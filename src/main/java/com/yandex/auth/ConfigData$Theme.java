/*
 * Theme enum kept inside the config, with two convert overloads that map it name for name to and
 * from AmTypes$Theme and fall back to a default otherwise.
 */
package com.yandex.auth;

enum ConfigData$Theme {
    DARK, LIGHT, KIT, ERIKA_LIGHT, ERIKA, MUSIC, MUSIC_UA;

    /**
     * Used as the initial value of ConfigData.mTheme and as the result of the reverse convert for
     * an unmatched AmTypes$Theme constant.
     */
    public static final ConfigData$Theme DEFAULT = ConfigData$Theme.LIGHT;

    /**
     * All seven constants are listed, so the default branch is not reached for a non-null
     * argument; a null argument makes the switch throw NullPointerException.
     */
    public static AmTypes$Theme convert(ConfigData$Theme theme) {
        final AmTypes$Theme convertedTheme;
        switch (theme) {
        case DARK:
            convertedTheme = AmTypes$Theme.DARK;
            break;
        case LIGHT:
            convertedTheme = AmTypes$Theme.LIGHT;
            break;
        case KIT:
            convertedTheme = AmTypes$Theme.KIT;
            break;
        case ERIKA:
            convertedTheme = AmTypes$Theme.ERIKA;
            break;
        case ERIKA_LIGHT:
            convertedTheme = AmTypes$Theme.ERIKA_LIGHT;
            break;
        case MUSIC_UA:
            convertedTheme = AmTypes$Theme.MUSIC_UA;
            break;
        case MUSIC:
            convertedTheme = AmTypes$Theme.MUSIC;
            break;
        default:
            convertedTheme = AmTypes$Theme.DEFAULT;
        }
        return convertedTheme;
    }

    /**
     * An AmTypes$Theme constant outside the seven named here becomes LIGHT; null throws
     * NullPointerException from the switch.
     */
    public static ConfigData$Theme convert(AmTypes$Theme theme) {
        final ConfigData$Theme convertedTheme;
        switch (theme) {
        case DARK:
            convertedTheme = ConfigData$Theme.DARK;
            break;
        case LIGHT:
            convertedTheme = ConfigData$Theme.LIGHT;
            break;
        case KIT:
            convertedTheme = ConfigData$Theme.KIT;
            break;
        case ERIKA:
            convertedTheme = ConfigData$Theme.ERIKA;
            break;
        case ERIKA_LIGHT:
            convertedTheme = ConfigData$Theme.ERIKA_LIGHT;
            break;
        case MUSIC_UA:
            convertedTheme = ConfigData$Theme.MUSIC_UA;
            break;
        case MUSIC:
            convertedTheme = ConfigData$Theme.MUSIC;
            break;
        default:
            convertedTheme = ConfigData$Theme.DEFAULT;
        }
        return convertedTheme;
    }
}
