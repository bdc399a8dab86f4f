/*
 * Model classes get a shared base that makes each subclass define its own equality and hashing,
 * plus a helper that turns a JSON array into a list of strings.
 */
package com.stripe.android.model

import org.json.JSONArray
import org.json.JSONException

/**
 * Base class for model objects.
 */
internal abstract class StripeModel {

    abstract override fun equals(other: Any?): Boolean
    abstract override fun hashCode(): Int

    companion object {
        @Throws(JSONException::class)
        @JvmStatic
        fun jsonArrayToList(jsonArray: JSONArray?): List<String> {
            // A null array gives an empty list instead of an error, and other arrays are read
            // element by element in index order.
            return if (jsonArray == null) emptyList() else (0 until jsonArray.length()).map { jsonArray.getString(it) }
        }
    }
}
