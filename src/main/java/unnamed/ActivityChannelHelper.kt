/*
 * Reads the ACTIVITY_CHANNEL manifest meta-data through the library's application.
 */
package unnamed

import com.blankj.utilcode.util.Utils

object ActivityChannelHelper {
    fun getActivityChannel(): String? = ChannelHelper.getMetaData(Utils.getApp(), "ACTIVITY_CHANNEL")
}
