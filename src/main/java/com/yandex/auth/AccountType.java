/*
 * Bit flags for the kinds of account a client accepts, combined with |, plus the list of
 * combinations taken as valid and a single-flag test.
 */
package com.yandex.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccountType {

    /**
     * Each kind takes its own bit starting at bit 1, so bit 0 is unused and OLDSCHOOL, being zero,
     * matches no flag.
     */
    public static final int OLDSCHOOL = 0
            , LOGIN         = 1 << 1 //2
            , DEFAULT       = LOGIN
            , YANDEX_TEAM   = 1 << 2 //4
            , SOCIAL        = 1 << 3 //8
            , PHONE         = 1 << 4 //16
            , EXTERNAL_MAIL = 1 << 5 //32
            , ALL           = LOGIN | YANDEX_TEAM | SOCIAL | PHONE | EXTERNAL_MAIL //62
            ;

    /*
    0  OLDSCHOOL
    2  LOGIN         DEFAULT
    6  LOGIN | YANDEX_TEAM
    10 LOGIN |                         SOCIAL
    34 LOGIN |                                              EXTERNAL_MAIL
    14 LOGIN | YANDEX_TEAM |            SOCIAL
    8  SOCIAL
    16 PHONE
    4  YANDEX_TEAM
    62 ALL
    */

    static final List<Integer> VALID_TYPES = new ArrayList<Integer>(Arrays.asList(
            DEFAULT
            , LOGIN | YANDEX_TEAM
            , LOGIN | SOCIAL
            , LOGIN | EXTERNAL_MAIL
            , LOGIN | YANDEX_TEAM | SOCIAL
            , SOCIAL
            , PHONE
            , YANDEX_TEAM
    ));

    /**
     * True when any bit of flag is set in flags; e.g. hasFlag(10, SOCIAL) is 10 & 8 = 8, true,
     * while hasFlag(x, OLDSCHOOL) is x & 0 = 0, false.
     */
    public static final boolean hasFlag(int flags, int flag) {
        return (flags & flag) > 0;
    }
}
