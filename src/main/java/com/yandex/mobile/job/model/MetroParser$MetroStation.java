/*
 * A station; lineId, read from "line_id", selects the line color in MetroParser.
 */
package com.yandex.mobile.job.model;

class MetroParser$MetroStation extends MetroParser$BaseEntity {
    Long lineId;
}
