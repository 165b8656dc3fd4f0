/*
 * The services a config can enable, passed to ConfigBuilder's factory methods.
 */
package com.yandex.auth;

public enum AmTypes$Service {
    LOGIN, TEAM, PAYMENT
}
