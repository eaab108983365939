package com.garrilix.common.bean

/**
 * Extra-withdrawal video progress: as the server's answer it holds needNum and finishNum; as a row
 * it holds the text and status (0 to do, 1 current, 2 done).
 */
class WithdrawExtraProgressBean {
    var text: String? = null
    var status: Int = 0
    var needNum: Int? = null
    var finishNum: Int? = null
}
