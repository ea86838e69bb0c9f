// Part of the stand-ins for the nend SDK: where the stand-in loaders get their ads. The system
// property "nend.ad.source" holds a base URL (file: or http: on this machine); the ad of spot N
// is the JSON object at <base>/N.json. No property set, or no answer, is an IOException.
package net.nend.android.internal.networks

import java.io.IOException
import java.net.URL
import org.json.JSONObject

internal object AdSource {
    const val PROPERTY = "nend.ad.source"

    fun fetch(spotId: Int): JSONObject {
        val base = System.getProperty(PROPERTY) ?: throw IOException("$PROPERTY is not set")
        return JSONObject(URL("${base.removeSuffix("/")}/$spotId.json").readText())
    }
}
