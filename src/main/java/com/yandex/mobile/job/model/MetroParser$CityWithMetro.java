/*
 * A city with its id and name plus the metro map read from "metro_map".
 */
package com.yandex.mobile.job.model;

class MetroParser$CityWithMetro extends MetroParser$BaseEntity {
    MetroParser$MetroMap metroMap;
}
