/*
 * Loads an interstitial video ad in a coroutine and falls back to a full board ad when the first
 * request fails and a fallback spot is configured. cacheVideoAd fetches the ad on the IO
 * dispatcher, registers the launched job through addJob, and passes the outcome to deliverResult.
 * On failure, handleFallback calls loadFullBoardAd, which turns the callback-based
 * NendAdFullBoardLoader into a suspending call and wraps a loaded board ad as an
 * InterstitialVideoAd. JsonAdParser builds the ad model from the server JSON.
 */
package net.nend.android.internal.networks.video

import android.content.Context
import android.text.TextUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.nend.android.NendAdFullBoard
import net.nend.android.NendAdFullBoardLoader
import net.nend.android.internal.exceptions.VideoAdClientException
import net.nend.android.internal.models.video.InterstitialVideoAd
import net.nend.android.internal.networks.parser.AdParser
import net.nend.android.internal.utilities.EventPublisher
import net.nend.android.internal.utilities.SdkLog
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import net.nend.android.internal.utilities.video.callback.VideoAdCallback
import org.json.JSONObject

internal class InterstitialAdLoader(private val context: Context) :
    VideoAdLoader(context) {

    /**
     * Parser handed to fetchVideoAd, so each response is published as JsonResponseEvent before the
     * model is built.
     */
    val responseParser: AdParser<InterstitialVideoAd> = JsonAdParser()

    fun cacheVideoAd(
        spotId: Int,
        apiKey: String,
        uid: String?,
        mediationName: String?,
        fallbackSpotId: Int,
        fallbackApiKey: String?,
        listener: NendAdFullBoard.FullBoardAdListener?,
        callback: VideoAdCallback<InterstitialVideoAd>
    ) {
        addJob(
            GlobalScope.launch {
                // runCatching turns any exception from the fetch into a failed Result, so the
                // launched coroutine completes normally and the failure is handled below.
                val result = withContext(Dispatchers.IO) {
                    // handles exception
                    runCatching {
                        fetchVideoAd(spotId, apiKey, uid, mediationName, responseParser)
                    }
                }
                if (result.isSuccess) {
                    deliverResult(result, callback)
                }

                if (result.isFailure) {
                    // The fallback needs both a positive spot id and a non-empty key. For example,
                    // fallbackSpotId 0 or a null key delivers the original failure instead.
                    if (fallbackSpotId > 0 && !TextUtils.isEmpty(fallbackApiKey)) {
                        SdkLog.info("Failed to load Interstitial Ad. Fallback full board ad.")
                        handleFallback(fallbackSpotId, fallbackApiKey, listener, callback)
                    } else {
                        SdkLog.info("You can use fallback option at Interstitial Ad. Let's check the wiki.")
                        deliverResult(result, callback)
                    }
                }
            }
        )
    }

    private suspend fun handleFallback(
        fallbackSpotId: Int,
        fallbackApiKey: String?,
        listener: NendAdFullBoard.FullBoardAdListener?,
        callback: VideoAdCallback<InterstitialVideoAd>
    ) {
        // handles exception
        val result = runCatching {
            // fallbackApiKey is non-empty here because of the earlier check. A null listener makes
            // the !! throw inside runCatching, so it reaches deliverResult as a failed result.
            loadFullBoardAd(
                context,
                fallbackSpotId,
                fallbackApiKey!!,
                listener!!
            )
        }

        deliverResult(result, callback)
    }

    suspend fun loadFullBoardAd(
        context: Context,
        fallbackSpotId: Int,
        fallbackApiKey: String,
        listener: NendAdFullBoard.FullBoardAdListener
    ): InterstitialVideoAd = suspendCoroutine { continuation ->
        NendAdFullBoardLoader(context, fallbackSpotId, fallbackApiKey)
            .loadAd(
                object : NendAdFullBoardLoader.Callback {
                    // The listener is attached before resuming, so the caller receives a board ad
                    // already wired to it.
                    override fun onSuccess(ad: NendAdFullBoard) {
                        ad.setAdListener(listener)
                        continuation.resume(
                            InterstitialVideoAd.create(ad)
                        )
                    }

                    override fun onFailure(error: NendAdFullBoardLoader.FullBoardAdError) {
                        // Every loader error maps to FAILED_AD_FALLBACK, so the specific
                        // FullBoardAdError is not passed on.
                        continuation.resumeWithException(
                            VideoAdClientException(
                                NendVideoAdClientError.FAILED_AD_FALLBACK
                            )
                        )
                    }
                }
            )
    }

    class JsonAdParser :
        AdParser<InterstitialVideoAd>() {
        override fun parseResponse(json: JSONObject): InterstitialVideoAd {
            EventPublisher.publish("JsonResponseEvent", json)
            return InterstitialVideoAd.create(json)
        }
    }
}
