/*
 * Outcome of a response; parse starts at UNDEF and then sets OK, ERROR or PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

public enum ResponseStatus {
    UNDEF,
    OK,
    ERROR,
    NETWORK_ERROR,
    SSL_ERROR,
    PINNING_ERROR,
    PARSE_ERROR
}
