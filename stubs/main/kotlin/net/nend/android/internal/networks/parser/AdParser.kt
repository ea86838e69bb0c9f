// Stand-in for the nend SDK's AdParser: turns an ad response's JSON into an ad.
package net.nend.android.internal.networks.parser

import org.json.JSONObject

abstract class AdParser<T> {
    abstract fun parseResponse(json: JSONObject): T
}
