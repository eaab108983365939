package com.garrilix.common.bean.walk;

/**
 * Traffic figures for the tool notification: the speed in B/s and the bytes used today and this
 * month (mobile and Wi-Fi together).
 */
public class ToolFlowNetEvent {
    private final int netSpeed;
    private final long today;
    private final long month;

    public ToolFlowNetEvent(int netSpeed, long today, long month) {
        this.netSpeed = netSpeed;
        this.today = today;
        this.month = month;
    }

    public int getNetSpeed() {
        return netSpeed;
    }

    public long getToday() {
        return today;
    }

    public long getMonth() {
        return month;
    }
}
