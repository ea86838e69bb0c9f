// Stand-in for the nend SDK's VideoAdClientException: a failure carrying a NendVideoAdClientError.
package net.nend.android.internal.exceptions

import net.nend.android.internal.utilities.video.NendVideoAdClientError

class VideoAdClientException(val error: NendVideoAdClientError) : Exception(error.name)
