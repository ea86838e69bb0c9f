// Stand-in for the nend SDK's VideoAdLoader: keeps the jobs given to addJob, fetches a spot's ad
// JSON from the local ad source (see AdSource) and hands a result to a VideoAdCallback on the
// calling thread.
package net.nend.android.internal.networks.video

import android.content.Context
import kotlinx.coroutines.Job
import net.nend.android.internal.networks.AdSource
import net.nend.android.internal.networks.parser.AdParser
import net.nend.android.internal.utilities.video.callback.VideoAdCallback

internal open class VideoAdLoader(context: Context) {

    val jobs = mutableListOf<Job>()

    fun addJob(job: Job) {
        jobs.add(job)
    }

    // The key, user id and mediation name are not needed by the local source.
    fun <T> fetchVideoAd(
        spotId: Int,
        apiKey: String,
        uid: String?,
        mediationName: String?,
        parser: AdParser<T>
    ): T = parser.parseResponse(AdSource.fetch(spotId))

    fun <T> deliverResult(result: Result<T>, callback: VideoAdCallback<T>) {
        result.fold({ callback.onSuccess(it) }, { callback.onFailure(it) })
    }
}
