/*
 * A city's lines and stations; MetroParser reads both lists but not mapId.
 */
package com.yandex.mobile.job.model;

import java.util.List;

class MetroParser$MetroMap {
    List<MetroParser$MetroLine> lines;
    List<MetroParser$MetroStation> stations;
    long mapId;
}
