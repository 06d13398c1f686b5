/*
 * Robolectric tests of the launcher screen: answering on the guessing pager and its counters, the
 * answer cap, disc play and stop, the practice row round trip and the about entry. The top-level
 * helpers are shared with the practice tests. They register three one-second clips with the media
 * shadow, advance the main looper, and read background colours, Glide target tags and texts.
 */
package com.midaza.shortvideo.greathit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.activity.AboutActivity
import com.midaza.shortvideo.greathit.activity.PractiseAct
import com.midaza.shortvideo.greathit.adapter.SongGuessingPageAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

import java.time.Duration

import unnamed.AudioPlayer
import unnamed.PrefsUtil

fun registerClips() {
    // Drops any player left by an earlier test, since the player object outlives activities.
    AudioPlayer.release()
    for (i in 1..3) {
        // Each clip is registered as 1000 ms long with no preparation delay, so playback ends
        // after about one second of looper time.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("https://assets.example/clip_$i.mp3"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0)
        )
    }
}

/**
 * Runs the main-looper tasks due within the window; the default 100 ms lets an async prepare and a
 * layout pass finish.
 */
fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun backgroundColor(view: View) = (view.background as GradientDrawable).color!!.defaultColor

/**
 * The test relies on the string form of Glide's target tag naming the drawable that was loaded.
 */
fun imageUrl(view: View) = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

/**
 * A fixed screen size, so RecyclerView lays out enough pages and rows to have view holders for
 * them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    private val right = Color.parseColor("#1e7e34")
    private val wrong = Color.parseColor("#c62828")
    private val normal = Color.parseColor("#eeeeee")

    @Before
    fun setUp() = registerClips()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun page(activity: MainActivity, position: Int): View {
        val pages = activity.findViewById<RecyclerView>(R.id.rv_guess)
        // Scrolls, then idles so the page is bound before its holder is looked up; the !! fails if
        // the page is not on screen.
        pages.scrollToPosition(position)
        idle()
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun rightAnswerCountsOnNextPage() {
        val activity = start().get()
        val first = page(activity, 0)
        assertEquals("1", text(first, R.id.tv_question_num))
        // The first song's first option is its right answer, so it turns green with the tick shown
        // and the other option stays grey.
        first.findViewById<View>(R.id.tv_answer_first).performClick()
        assertEquals(right, backgroundColor(first.findViewById(R.id.tv_answer_first)))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_correct_first).visibility)
        assertEquals(normal, backgroundColor(first.findViewById(R.id.tv_answer_second)))
        val second = page(activity, 1)
        assertEquals("2", text(second, R.id.tv_question_num))
        assertEquals("猜对数:1", text(second, R.id.tv_right_num))
    }

    @Test
    fun wrongAnswerQuickTapAndAnsweredQuestion() {
        val activity = start().get()
        val second = page(activity, 1)
        // 第二页的第一项 "山顶的云" 是错的
        second.findViewById<View>(R.id.tv_answer_first).performClick()
        // This tap comes right after the first one and is ignored, so the second option stays grey
        // and only one answer is counted.
        second.findViewById<View>(R.id.tv_answer_second).performClick()
        assertEquals(wrong, backgroundColor(second.findViewById(R.id.tv_answer_first)))
        assertEquals(View.GONE, second.findViewById<View>(R.id.iv_correct_first).visibility)
        assertEquals(normal, backgroundColor(second.findViewById(R.id.tv_answer_second)))
        assertEquals(1, PrefsUtil.getInt("key_greathit_answer_num", 0))
        assertEquals(0, PrefsUtil.getInt("key_greathit_answer_right_num", 0))

        val adapter = activity.findViewById<RecyclerView>(R.id.rv_guess).adapter as SongGuessingPageAdapter
        // Clearing the last-click time lifts the quick-tap guard; the tap is still ignored because
        // the question has already been answered.
        adapter.lastClickTime = 0
        second.findViewById<View>(R.id.tv_answer_second).performClick()
        assertEquals(normal, backgroundColor(second.findViewById(R.id.tv_answer_second)))
        assertEquals(1, PrefsUtil.getInt("key_greathit_answer_num", 0))

        // 复用的 holder 按保存的作答状态重绘：先绑第一页选了第二项，再绑第二页
        val holder = adapter.onCreateViewHolder(activity.findViewById(R.id.rv_guess), 0)
        adapter.getVideo(0).setAnswer(2)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // The reused holder must show page two's own state, with the wrong first option in red and
        // white text, and nothing left over from page one's second-option choice.
        assertEquals(wrong, backgroundColor(holder.firstAnswerText))
        assertEquals(Color.WHITE, holder.firstAnswerText.currentTextColor)
        assertEquals(normal, backgroundColor(holder.secondAnswerText))
        assertEquals(Color.parseColor("#333333"), holder.secondAnswerText.currentTextColor)
    }

    @Test
    fun hundredAnswersShowToastAndKeepCounters() {
        // Starting with 100 answers stored puts the counter at the cap, so the next answer shows a
        // toast and neither counter moves.
        PrefsUtil.putInt("key_greathit_answer_num", 100)
        val first = page(start().get(), 0)
        first.findViewById<View>(R.id.tv_answer_first).performClick()
        assertEquals("题目已答完", ShadowToast.getTextOfLatestToast())
        assertEquals(right, backgroundColor(first.findViewById(R.id.tv_answer_first)))
        assertEquals(100, PrefsUtil.getInt("key_greathit_answer_num", 0))
        assertEquals(0, PrefsUtil.getInt("key_greathit_answer_right_num", 0))
    }

    @Test
    fun discPlaysStopsAndEnds() {
        val cd = page(start().get(), 0).findViewById<View>(R.id.iv_cd_img)
        // The first tap plays asynchronously, so the looper must run before the player reports
        // that it is playing.
        cd.performClick()
        idle()
        assertTrue(AudioPlayer.player!!.isPlaying)
        assertTrue(imageUrl(cd).contains("img_cd_play"))
        cd.performClick()
        assertFalse(AudioPlayer.player!!.isPlaying)
        assertTrue(imageUrl(cd).contains("img_cd_pause"))
        // The third tap plays again; after 2000 ms the one-second clip has ended, the disc shows
        // the pause image and the player has been released.
        cd.performClick()
        idle(2000)
        assertTrue(imageUrl(cd).contains("img_cd_pause"))
        assertNull(AudioPlayer.player)
    }

    @Test
    fun practiseRowOpensSongAndShowsDoneOnReturn() {
        val controller = start()
        val list = controller.get().findViewById<RecyclerView>(R.id.rv_practise)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2", text(row, R.id.tv_num))
        assertEquals("海边的信", text(row, R.id.tv_title))
        assertEquals("去完成", text(row, R.id.tv_go_next))
        row.findViewById<View>(R.id.tv_go_next).performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PractiseAct::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("position", 0))
        // The whole song list of three entries travels as a serializable list, together with the
        // tapped index.
        assertEquals(3, (intent.getSerializableExtra("bean") as ArrayList<*>).size)

        val practise = Robolectric.buildActivity(PractiseAct::class.java, intent).setup().get()
        practise.findViewById<View>(R.id.learned_button).performClick()
        assertTrue(practise.isFinishing)
        // Pausing and resuming fires onResume, which redraws the practice list; the idle lets the
        // rebind run before the row is read.
        controller.pause().resume()
        idle()
        assertEquals("已完成", text(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.tv_go_next))
    }

    @Test
    fun aboutEntryOpensAbout() {
        val activity = start().get()
        activity.findViewById<View>(R.id.tv_about).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
