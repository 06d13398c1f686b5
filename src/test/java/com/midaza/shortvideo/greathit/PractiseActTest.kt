/*
 * Robolectric tests of the practice screen, opened with a two-song list and a start index in the
 * same extras the main list sends. They cover the shown title, lyrics and learned label, disc play
 * through to the end, moving to the next song and the toast at the end of the list, the learned
 * mark that is stored once per song, and stopping the clip when the screen closes.
 */
package com.midaza.shortvideo.greathit

import android.content.Intent
import android.view.View

import com.midaza.shortvideo.greathit.activity.PractiseAct

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

import unnamed.AudioPlayer
import unnamed.PrefsUtil

@RunWith(RobolectricTestRunner::class)
class PractiseActTest {
    /**
     * The learned-state keys checked below end in 1 for the first song and 2 for the second.
     */
    private val songs = arrayListOf(
        VideoBean(1, "晚风里的灯", "晚风吹过小巷口", "https://assets.example/clip_1.mp3", "晚风里的灯,清晨的列车", "晚风里的灯"),
        VideoBean(2, "海边的信", "把心事写成一封信", "https://assets.example/clip_2.mp3", "山顶的云;海边的信", "海边的信")
    )

    @Before
    fun setUp() = registerClips()

    /**
     * Each call builds a fully set-up screen, so a second call reads the stored state again.
     */
    private fun open(position: Int) = Robolectric.buildActivity(
        PractiseAct::class.java,
        Intent(RuntimeEnvironment.getApplication(), PractiseAct::class.java)
            .putExtra("bean", songs).putExtra("position", position)
    ).setup()

    @Test
    fun showsSongAndLearnedState() {
        val root = open(1).get().window.decorView
        assertEquals("海边的信", text(root, R.id.song_title))
        assertEquals("把心事写成一封信", text(root, R.id.song_lyrics))
        assertEquals("已学会", text(root, R.id.learned_button))
        // Stored state is read when the screen opens, so the label changes only on a fresh screen.
        PrefsUtil.putBoolean("key_is_learn_song2", true)
        assertEquals("已完成", text(open(1).get().window.decorView, R.id.learned_button))
    }

    @Test
    fun discPlaysStopsAndEnds() {
        val activity = open(0).get()
        val cd = activity.findViewById<View>(R.id.cd_image)
        cd.performClick()
        idle()
        assertTrue(AudioPlayer.player!!.isPlaying)
        assertTrue(imageUrl(cd).contains("img_cd_play"))
        // Once the one-second clip ends, the screen is no longer playing, shows the pause image,
        // and the player has been released.
        idle(2000)
        assertFalse(activity.playing)
        assertTrue(imageUrl(cd).contains("img_cd_pause"))
        assertNull(AudioPlayer.player)
        // Two quick taps play and then stop before the async prepare completes, leaving no player
        // and nothing playing.
        cd.performClick()
        cd.performClick()
        assertFalse(activity.playing)
        assertNull(AudioPlayer.player)
    }

    @Test
    fun nextMovesOnAndStopsAtLast() {
        val activity = open(0).get()
        activity.findViewById<View>(R.id.cd_image).performClick()
        // Moving on stops the playing clip and releases the player.
        activity.findViewById<View>(R.id.next_button).performClick()
        assertEquals("海边的信", text(activity.window.decorView, R.id.song_title))
        assertNull(AudioPlayer.player)
        activity.findViewById<View>(R.id.next_button).performClick()
        assertEquals("当前已是最大练习题数", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.position)
    }

    @Test
    fun learnedCountsOnceThenToasts() {
        val activity = open(0).get()
        // Marking the song learned stores its flag, counts one practice answer and closes the
        // screen.
        activity.findViewById<View>(R.id.learned_button).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(PrefsUtil.getBoolean("key_is_learn_song1", false))
        val again = open(0).get()
        // A second mark on the same song only shows a toast, so the practice count stays at 1.
        again.findViewById<View>(R.id.learned_button).performClick()
        assertEquals("您已学会该歌曲", ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
        assertEquals(1, PrefsUtil.getInt("key_greathit_practise_answer_num", 0))
    }

    @Test
    fun backClosesAndClosingStopsClip() {
        val controller = open(0)
        controller.get().findViewById<View>(R.id.cd_image).performClick()
        controller.get().findViewById<View>(R.id.back_button).performClick()
        assertTrue(controller.get().isFinishing)
        // Destroying the finished screen releases the shared player.
        controller.destroy()
        assertNull(AudioPlayer.player)
    }
}
