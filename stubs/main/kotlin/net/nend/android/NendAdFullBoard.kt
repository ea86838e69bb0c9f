// Stand-in for the nend SDK's NendAdFullBoard: a full-board ad made from its response JSON, which
// keeps the FullBoardAdListener it is given.
package net.nend.android

import org.json.JSONObject

class NendAdFullBoard internal constructor(val json: JSONObject) {

    interface FullBoardAdListener

    private var listener: FullBoardAdListener? = null

    val adListener: FullBoardAdListener?
        get() = listener

    fun setAdListener(listener: FullBoardAdListener) {
        this.listener = listener
    }
}
