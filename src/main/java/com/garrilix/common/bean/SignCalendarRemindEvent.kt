package com.garrilix.common.bean

/**
 * Posted on EventBus by SignRemindCalendarUtil when its check finds the sign-in reminders in the
 * calendar; it then posts false (no reminder is left to set up).
 */
data class SignCalendarRemindEvent(val needsSetup: Boolean)
