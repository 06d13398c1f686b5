/*
 * Forwards to ToastHelper, so both names show the same short toast.
 */
package unnamed

import android.content.Context

object ToastUtil {
    fun show(context: Context, text: String) = ToastHelper.showToast(context, text)
}
