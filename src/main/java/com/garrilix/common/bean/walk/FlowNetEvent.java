package com.garrilix.common.bean.walk;

/**
 * Gold earned by using traffic: the running total, the bytes counted, the part added since the
 * last report, the total limit and whether the limit is reached.
 */
public class FlowNetEvent {
    private final double gold;
    private final long flowCount;
    private final double add;
    private final double limit;
    private final boolean inUpLimit;

    public FlowNetEvent(double gold, long flowCount, double add, double limit, boolean inUpLimit) {
        this.gold = gold;
        this.flowCount = flowCount;
        this.add = add;
        this.limit = limit;
        this.inUpLimit = inUpLimit;
    }

    public double getGold() {
        return gold;
    }

    public long getFlowCount() {
        return flowCount;
    }

    public double getAdd() {
        return add;
    }

    public double getLimit() {
        return limit;
    }

    public boolean isInUpLimit() {
        return inUpLimit;
    }
}
