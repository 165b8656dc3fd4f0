/*
 * Assigns each constant of two theme enums and two service enums a fixed case number, one int
 * array per enum, all filled once when the class initializes. A value is looked up by its ordinal:
 * table[value.ordinal()] gives its number, or 0 if the slot was never set. Each table is sized
 * from values().length, so every constant of its enum has a slot.
 */
package com.yandex.auth;

// Ordinal lookup tables for switches over the theme and service enums.
class ConfigData$1 {
    /**
     * Only this table is created at declaration; the other three are created in the static block,
     * in the order they are filled.
     */
    static final int[] $SwitchMap$com$yandex$auth$AmTypes$Theme = new int[AmTypes$Theme.values().length];
    static final int[] $SwitchMap$com$yandex$auth$ConfigData$Theme;
    static final int[] $SwitchMap$com$yandex$auth$AmTypes$Service;
    static final int[] $SwitchMap$com$yandex$auth$ConfigData$Service;

    static {
        // Each store sits in its own try so that a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the later stores still run.
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.KIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.ERIKA_LIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.ERIKA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.MUSIC_UA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Theme[AmTypes$Theme.MUSIC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Numbers follow the order listed here, not declaration order: ConfigData$Theme declares
        // MUSIC before MUSIC_UA, so MUSIC has ordinal 5 and slot 5 holds 7, while MUSIC_UA
        // (ordinal 6) holds 6.
        $SwitchMap$com$yandex$auth$ConfigData$Theme = new int[ConfigData$Theme.values().length];
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.KIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.ERIKA_LIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.ERIKA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.MUSIC_UA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Theme[ConfigData$Theme.MUSIC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Service tables use numbers 1 to 3 for LOGIN, TEAM and PAYMENT; a slot for any other
        // constant stays 0.
        $SwitchMap$com$yandex$auth$AmTypes$Service = new int[AmTypes$Service.values().length];
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Service[AmTypes$Service.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Service[AmTypes$Service.TEAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$AmTypes$Service[AmTypes$Service.PAYMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$yandex$auth$ConfigData$Service = new int[ConfigData$Service.values().length];
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Service[ConfigData$Service.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Service[ConfigData$Service.TEAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yandex$auth$ConfigData$Service[ConfigData$Service.PAYMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
