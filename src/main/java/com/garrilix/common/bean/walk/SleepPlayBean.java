/*
 * Carries one sleep record as six plain strings, each with a getter and a setter. No field is
 * parsed, checked or derived from another, so the dates and the duration stay exactly as the
 * caller set them, and any of them is null until set.
 */
package com.garrilix.common.bean.walk;

/** One recorded sleep interval, as SleepPlayAddFragment fills it. */
public class SleepPlayBean {
    private String startDate;
    private String endDate;
    private String createDate;
    /**
     * Not computed here from startDate and endDate; it is whatever text the caller stores.
     */
    private String durationTime;
    private String intervalType;
    private String remarksTip;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }

    public String getRemarksTip() {
        return remarksTip;
    }

    public void setRemarksTip(String remarksTip) {
        this.remarksTip = remarksTip;
    }
}
