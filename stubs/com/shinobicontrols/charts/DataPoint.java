/*
 * Stand-in for the Shinobi chart library's DataPoint (the library is not served): one x, y pair
 * of a series. x is a Date or a Number, y a Number.
 */
package com.shinobicontrols.charts;

public class DataPoint<Tx, Ty> {
    private final Tx x;
    private final Ty y;

    public DataPoint(Tx x, Ty y) {
        this.x = x;
        this.y = y;
    }

    public Tx getX() {
        return x;
    }

    public Ty getY() {
        return y;
    }
}
