/*
 * Holds a salary range as two int bounds; the two-argument constructor takes from before to.
 */
package com.yandex.mobile.job.model;

/**
 * Salary entity.
 */
public class Salary {
    public int to;

    public int from;

    public Salary() {
    }

    public Salary(int from, int to) {
        this.to = to;
        this.from = from;
    }
}
