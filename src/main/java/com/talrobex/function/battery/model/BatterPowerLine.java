/*
 * Day of battery samples that Gson stores and reads back: the day key and a list the recorder
 * appends to.
 */
package com.talrobex.function.battery.model;

import java.util.ArrayList;
import java.util.List;

/** The battery samples of one day, oldest first. */
public class BatterPowerLine {
    private String day;
    /**
     * getPoints returns this list itself, so callers add to the line directly.
     */
    private List<BatterPowerPoint> points = new ArrayList<>();

    public BatterPowerLine(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public List<BatterPowerPoint> getPoints() {
        return points;
    }
}
