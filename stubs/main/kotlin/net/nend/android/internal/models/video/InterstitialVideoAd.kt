// Stand-in for the nend SDK's InterstitialVideoAd: an interstitial ad made from its response JSON
// or from a fallback full-board ad.
package net.nend.android.internal.models.video

import net.nend.android.NendAdFullBoard
import org.json.JSONObject

class InterstitialVideoAd private constructor(
    val json: JSONObject?,
    val fullBoardAd: NendAdFullBoard?
) {
    companion object {
        @JvmStatic
        fun create(json: JSONObject) = InterstitialVideoAd(json, null)

        @JvmStatic
        fun create(ad: NendAdFullBoard) = InterstitialVideoAd(null, ad)
    }
}
