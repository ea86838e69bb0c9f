// Stand-in for the nend SDK's SdkLog: writes to android.util.Log.
package net.nend.android.internal.utilities

import android.util.Log

object SdkLog {
    private const val TAG = "nend_SDK"

    fun info(message: String) {
        Log.i(TAG, message)
    }
}
