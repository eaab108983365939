package com.garrilix.common.bean.walk;

/**
 * Posted when the user has finished a tip flow (e.g. set the mobile data plan).
 */
public class EventTipsFinish {
}
