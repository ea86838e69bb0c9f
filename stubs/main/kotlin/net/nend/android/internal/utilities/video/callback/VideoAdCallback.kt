// Stand-in for the nend SDK's VideoAdCallback: receives a loaded ad or the failure.
package net.nend.android.internal.utilities.video.callback

interface VideoAdCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: Throwable)
}
