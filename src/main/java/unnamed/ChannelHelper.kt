/*
 * Reads manifest meta-data values of the application as strings, by key.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {
    fun getChannel(context: Context): String? = getMetaData(context, "CHANNEL")

    fun getOriginalChannel(context: Context): String? = getMetaData(context, "ORIGINAL_CHANNEL")

    /**
     * Returns null when there is no meta-data bundle or no such key; values that are not strings
     * come back through toString.
     */
    fun getMetaData(context: Context, key: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
}
