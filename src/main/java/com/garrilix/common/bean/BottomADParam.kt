package com.garrilix.common.bean

/** The bottom ad of a popup: whether to show one, the page it is on, and its ad slot id. */
class BottomADParam(val show: Boolean, val pageName: String, val adId: String)
