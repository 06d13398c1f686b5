/*
 * Adds vertical gaps between RecyclerView items: each item gets spacing below it, and only the
 * item at layout position 0 also gets it above.
 */
package com.midaza.shortvideo.greathit

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    var spacing = dpToPx(20f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        outRect.bottom = spacing

        // 顶部有间距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing
        }
    }

    /**
     * Rounds to the nearest pixel; 20 dp at density 2.75 gives 55.0 + 0.5, truncated to 55.
     */
    fun dpToPx(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }
}
