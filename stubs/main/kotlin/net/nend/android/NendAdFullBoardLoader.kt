// Stand-in for the nend SDK's NendAdFullBoardLoader: loadAd fetches the spot's ad JSON from the
// local ad source (see AdSource) on the calling thread and calls onSuccess with a NendAdFullBoard,
// or onFailure with FAILED_AD_REQUEST when there is none.
package net.nend.android

import android.content.Context
import net.nend.android.internal.networks.AdSource

class NendAdFullBoardLoader(context: Context, private val spotId: Int, apiKey: String) {

    enum class FullBoardAdError {
        FAILED_AD_REQUEST
    }

    interface Callback {
        fun onSuccess(ad: NendAdFullBoard)

        fun onFailure(error: FullBoardAdError)
    }

    fun loadAd(callback: Callback) {
        val json = try {
            AdSource.fetch(spotId)
        } catch (e: Exception) {
            callback.onFailure(FullBoardAdError.FAILED_AD_REQUEST)
            return
        }
        callback.onSuccess(NendAdFullBoard(json))
    }
}
