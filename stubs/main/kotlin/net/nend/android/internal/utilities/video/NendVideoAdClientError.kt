// Stand-in for the nend SDK's NendVideoAdClientError: the error a VideoAdClientException carries.
package net.nend.android.internal.utilities.video

enum class NendVideoAdClientError {
    FAILED_AD_FALLBACK
}
