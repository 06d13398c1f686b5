/*
 * Launcher screen that reads the song list from the bundled songs.json once and feeds it to two
 * lists: a horizontal guessing pager and a vertical practice list. The guessing adapter reports
 * each answer back through the listener callbacks, which raise counters in shared preferences. The
 * practice adapter is kept in a field so onResume can redraw it after the practice screen returns.
 * Tapping the about label opens the about screen.
 */
package com.midaza.shortvideo.greathit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.activity.AboutActivity
import com.midaza.shortvideo.greathit.adapter.PractiseAdapter
import com.midaza.shortvideo.greathit.adapter.SongGuessingPageAdapter

import org.json.JSONArray

import unnamed.PrefsUtil

class MainActivity : Activity(), SongGuessingPageAdapter.AnswerListener {
    val practiseAdapter = PractiseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val songs = loadSongs()

        val guessList = findViewById<RecyclerView>(R.id.rv_guess)
        guessList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Makes scrolling settle on one whole guessing page at a time.
        PagerSnapHelper().attachToRecyclerView(guessList)
        val guessAdapter = SongGuessingPageAdapter()
        guessAdapter.addVideos(songs)
        guessAdapter.setListener(this)
        guessList.adapter = guessAdapter

        val practiseList = findViewById<RecyclerView>(R.id.rv_practise)
        practiseList.layoutManager = LinearLayoutManager(this)
        practiseList.addItemDecoration(SpaceItemDecoration())
        practiseAdapter.addVideos(songs)
        practiseList.adapter = practiseAdapter

        findViewById<View>(R.id.tv_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // 练习页标记学会后，回来时刷新完成状态
        practiseAdapter.notifyDataSetChanged()
    }

    override fun onRightAnswer(position: Int) {
        addOne("key_greathit_answer_num")
        addOne("key_greathit_answer_right_num")
    }

    override fun onWrongAnswer(position: Int) {
        addOne("key_greathit_answer_num")
    }

    /**
     * Read, add one, write, with a default of 0, so a key that was never stored becomes 1 on its
     * first call.
     */
    private fun addOne(key: String) {
        PrefsUtil.putInt(key, PrefsUtil.getInt(key, 0) + 1)
    }

    private fun loadSongs(): List<VideoBean> {
        // The asset must hold a JSON array; a missing file or malformed text throws and fails
        // onCreate.
        val songs = JSONArray(assets.open("songs.json").bufferedReader().use { it.readText() })
        // Entries keep file order, so list position i is array index i; an entry with a missing or
        // mistyped field throws from getInt or getString.
        return (0 until songs.length()).map { i ->
            val song = songs.getJSONObject(i)
            VideoBean(
                song.getInt("id"), song.getString("title"), song.getString("songValue"),
                song.getString("sourceUrl"), song.getString("options"), song.getString("answer")
            )
        }
    }
}
