package com.garrilix.common.bean.walk;

/**
 * Gold earned by charging time: the running total, the part added since the last report, the
 * total limit and whether the limit is reached.
 */
public class PowerGoldEvent {
    private final double gold;
    private final double add;
    private final double limit;
    private final boolean inUpLimit;

    public PowerGoldEvent(double gold, double add, double limit, boolean inUpLimit) {
        this.gold = gold;
        this.add = add;
        this.limit = limit;
        this.inUpLimit = inUpLimit;
    }

    public double getGold() {
        return gold;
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
