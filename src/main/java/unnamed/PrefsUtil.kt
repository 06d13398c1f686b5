/*
 * Reads and writes ints and booleans in one private preferences file named greathit, fetched from
 * the library's application on each call.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.blankj.utilcode.util.Utils

object PrefsUtil {
    private fun prefs(): SharedPreferences = Utils.getApp().getSharedPreferences("greathit", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

    /**
     * apply writes in the background, but a get that follows in the same process already sees the
     * new value.
     */
    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()
}
