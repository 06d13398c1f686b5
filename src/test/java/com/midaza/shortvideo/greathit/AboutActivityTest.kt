/*
 * Robolectric tests of the about screen. They cover the version label, the back button, the two
 * legal links, a hidden device-info panel that repeated taps on the app name reveal and a tap on
 * the panel copies, and delivery of a new intent. Toasts, started intents and the clipboard are
 * read from Robolectric's shadows.
 */
package com.midaza.shortvideo.greathit

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.midaza.shortvideo.greathit.activity.AboutActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    /**
     * Built in a field, so JUnit's new instance per test gives every test a fresh activity and tap
     * count.
     */
    private val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun view(id: Int) = activity.findViewById<TextView>(id)

    // blankj's ToastUtils shows its text in a view of its own
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun showsVersion() {
        assertEquals("Version 1.0.0", view(R.id.about_app_version).text.toString())
    }

    @Test
    fun backCloses() {
        activity.findViewById<View>(R.id.about_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOpenTheirAddresses() {
        activity.findViewById<View>(R.id.about_proto).performClick()
        // Each nextStartedActivity call takes one started intent off the queue, so the two clicks
        // are checked in order.
        val agreement = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, agreement.action)
        assertEquals(activity.getString(R.string.user_agreement_url), agreement.dataString)
        activity.findViewById<View>(R.id.about_privacy).performClick()
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun nineTapsShowInfoAndTapCopiesIt() {
        // A known ANDROID_ID makes the device part of the info text predictable.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // The first four taps are silent. The fifth starts a countdown toast reading 3, the eighth
        // reads 0 with the panel still hidden, and the ninth shows the panel.
        repeat(4) { view(R.id.about_app_name).performClick() }
        assertNull(ShadowToast.getLatestToast())
        view(R.id.about_app_name).performClick()
        assertEquals("还有3展示设备信息", toast())
        repeat(3) { view(R.id.about_app_name).performClick() }
        assertEquals("还有0展示设备信息", toast())
        assertEquals(View.GONE, view(R.id.app_info).visibility)
        view(R.id.about_app_name).performClick()
        val info = view(R.id.app_info)
        assertEquals(View.VISIBLE, info.visibility)
        // The text must match exactly, trailing space included, so any change to the label format
        // breaks this check.
        assertEquals("渠道：official===official 活动渠道：none 设备:a1b2c3 sdk版本:stub-1.0 ", info.text.toString())

        info.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
    }

    @Test
    fun emptyInfoCopiesNothing() {
        // Tapping the panel while its text is empty must neither set a clip nor show a toast.
        view(R.id.app_info).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun newIntentReachesActivity() {
        val intent = Intent(activity, AboutActivity::class.java).putExtra("from", "push")
        // newIntent delivers the intent to an activity that is already running; the only check is
        // that this does not finish it.
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup().newIntent(intent)
        assertFalse(controller.get().isFinishing)
    }
}
