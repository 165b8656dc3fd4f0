/*
 * A metro line whose id MetroParser maps to its color string.
 */
package com.yandex.mobile.job.model;

class MetroParser$MetroLine extends MetroParser$BaseEntity {
    String color;
}
