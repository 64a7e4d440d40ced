/*
 * Immutable battery sample that the recorder writes as JSON; the line view reads the sign of the
 * state to colour segments.
 */
package com.talrobex.function.battery.model;

/**
 * One battery sample: when, the level, the state (BatteryManager's status while charging, its
 * negative while discharging) and the process that took it.
 */
public class BatterPowerPoint {
    private long time;
    private int level;
    /**
     * Positive while charging or full, and the negated status otherwise, so state > 0 alone means
     * charging.
     */
    private int state;
    private int pid;

    public BatterPowerPoint(long time, int level, int state, int pid) {
        this.time = time;
        this.level = level;
        this.state = state;
        this.pid = pid;
    }

    public long getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return "Point{time=" + time + ", level=" + level + ", state=" + state + ", pid=" + pid + "}";
    }
}
