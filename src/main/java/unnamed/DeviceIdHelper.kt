/*
 * Reads the platform ANDROID_ID setting through the given context.
 */
package unnamed

import android.content.Context
import android.provider.Settings

object DeviceIdHelper {
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
