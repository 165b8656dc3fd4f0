/*
 * Shared id and name that Gson fills for cities, lines and stations in MetroParser.
 */
package com.yandex.mobile.job.model;

class MetroParser$BaseEntity {
    long id;
    String name;
}
