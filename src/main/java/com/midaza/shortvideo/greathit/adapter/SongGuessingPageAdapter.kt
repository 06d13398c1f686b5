/*
 * Drives a paged song-guessing quiz where each page shows two answer options taken from the song's
 * option string, a CD image that toggles audio playback, and answer counters read from
 * preferences. Answer state lives on each VideoBean (0 unanswered, 1 first option picked, 2 second
 * option picked), so onBindViewHolder can redraw a page's colors, backgrounds and check icons
 * whenever it is rebound. An option tap is ignored within a second of the last accepted tap or
 * once the page is answered; otherwise it marks the bean, colors the pick right or wrong and,
 * while the stored answer count is below 100, reports the result to the listener given to
 * setListener. The adapter only reads the counters and never writes them.
 */
package com.midaza.shortvideo.greathit.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean

import unnamed.AudioPlayer
import unnamed.PrefsUtil
import unnamed.ToastUtil

class SongGuessingPageAdapter : RecyclerView.Adapter<SongGuessingPageAdapter.viewHolder>() {
    /**
     * Null until setListener is called; picks made before that still update the page but reach no
     * one.
     */
    private var listener: AnswerListener? = null
    /**
     * Time in milliseconds of the last accepted answer tap, shared by all pages, so a tap on any
     * page within 1000 ms of an accepted one is dropped.
     */
    var lastClickTime: Long = 0

    /**
     * Pages in order; each bean also carries the play and answer state that the bind and click
     * code read back.
     */
    val videoList: ArrayList<VideoBean> = ArrayList()

    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var firstAnswerText: TextView
        lateinit var secondAnswerText: TextView
        lateinit var questionNumText: TextView
        lateinit var rightNumText: TextView
        lateinit var firstCorrectIcon: ImageView
        lateinit var secondCorrectIcon: ImageView
        lateinit var cdImage: ImageView

        init {
            firstAnswerText = itemView.findViewById(R.id.tv_answer_first)
            secondAnswerText = itemView.findViewById(R.id.tv_answer_second)
            questionNumText = itemView.findViewById(R.id.tv_question_num)
            rightNumText = itemView.findViewById(R.id.tv_right_num)
            firstCorrectIcon = itemView.findViewById(R.id.iv_correct_first)
            secondCorrectIcon = itemView.findViewById(R.id.iv_correct_second)
            cdImage = itemView.findViewById(R.id.iv_cd_img)
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    fun addVideos(newVideos: List<VideoBean>) {
        val oldSize = videoList.size
        videoList.addAll(newVideos)

        // Announces only the appended range, e.g. 10 pages plus 5 new ones inserts positions 10 to
        // 14.
        notifyItemRangeInserted(oldSize, newVideos.size)
    }

    fun getVideo(position: Int): VideoBean {
        return videoList[position]
    }

    /**
     * Returns the backing list itself rather than a copy, so callers see later additions and state
     * changes.
     */
    fun getVideos(): List<VideoBean> {
        return videoList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        return viewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.song_guessing_page_item, parent, false)
        )
    }


    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        // Options split on either a comma or a semicolon, e.g. "A,B;C" gives A, B and C; only the
        // first two are shown, and with fewer than two parts the option texts are not set here.
        val options = videoList[position].getOptions().split(",", ";")
        if (options.size >= 2) {
            holder.firstAnswerText.text = options[0]
            holder.secondAnswerText.text = options[1]
        }
        // Each bind starts the CD on the pause image.
        Glide.with(holder.itemView.context).load(
            "https://assets.example/img_cd_pause.webp",
        ).into(holder.cdImage)
        // Both counters are stored totals, not per page; the question number is the stored answer
        // count plus one, e.g. 4 answered shows 5.
        holder.rightNumText.text =
            "猜对数:" + PrefsUtil.getInt("key_greathit_answer_right_num", 0).toString()
        holder.questionNumText.text = (PrefsUtil.getInt("key_greathit_answer_num", 0) + 1).toString()
        // Restores a first-option pick: its shown text is compared with the bean's answer to
        // choose the right or wrong background, and the second option is reset, so a recycled view
        // does not keep another page's look.
        if (videoList[position].isAnswer() == 1) {
            holder.firstAnswerText.setTextColor(Color.parseColor("#ffffff"))
            holder.secondAnswerText.setTextColor(Color.parseColor("#333333"))
            if (holder.firstAnswerText.text == videoList[position].getAnswer()) {
                holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.firstCorrectIcon.visibility = View.VISIBLE
            } else {
                holder.firstCorrectIcon.visibility = View.GONE
                holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }
            holder.secondCorrectIcon.visibility = View.GONE
            holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else if (videoList[position].isAnswer() == 2) {
            holder.secondAnswerText.setTextColor(Color.parseColor("#ffffff"))
            holder.firstAnswerText.setTextColor(Color.parseColor("#333333"))
            if (holder.secondAnswerText.text == videoList[position].getAnswer()) {
                holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.secondCorrectIcon.visibility = View.VISIBLE
            } else {
                holder.secondCorrectIcon.visibility = View.GONE
                holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_wrong)
            }
            holder.firstCorrectIcon.visibility = View.GONE
            holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
        } else {
            holder.firstAnswerText.setTextColor(Color.parseColor("#333333"))
            holder.secondAnswerText.setTextColor(Color.parseColor("#333333"))
            holder.firstCorrectIcon.visibility = View.GONE
            holder.secondCorrectIcon.visibility = View.GONE
            holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
            holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
        holder.cdImage.setOnClickListener {
            // The bean's play flag picks the branch: when off, playback starts and the play image
            // is shown; when on, playback stops and the pause image returns.
            if (!videoList[position].isPlay()) {
                Glide.with(holder.itemView.context).load(
                    "https://assets.example/img_cd_play.webp",
                ).into(holder.cdImage)
                videoList[position].setPlay(true)
                // The lambda runs when playback ends, putting the page back to the paused image
                // and flag before the player is released.
                AudioPlayer.play(
                    videoList[position].getSourceUrl(),
                    {
                        // 播放结束后恢复暂停图标
                        Glide.with(holder.itemView.context).load(
                            "https://assets.example/img_cd_pause.webp",
                        ).into(holder.cdImage)
                        videoList[position].setPlay(false)
                        AudioPlayer.release()
                    }, true
                )
            } else {
                AudioPlayer.stop()
                Glide.with(holder.itemView.context).load(
                    "https://assets.example/img_cd_pause.webp",
                ).into(holder.cdImage)
                videoList[position].setPlay(false)
            }
        }
        holder.firstAnswerText.setOnClickListener {
            // 一秒内的重复点击或已作答的题目不处理
            if (System.currentTimeMillis() - lastClickTime < 1000 || videoList[position].isAnswer() != 0) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            // The count is read before this pick is reported; at 100 or more a toast says the
            // questions are used up, but the pick is still marked and drawn and only the listener
            // call is skipped.
            val currentNum = PrefsUtil.getInt("key_greathit_answer_num", 0)
            if (currentNum >= 100) {
                ToastUtil.show(
                    holder.itemView.context,
                    "题目已答完",
                )
            }
            // Marking the bean first makes later taps on either option of this page return early
            // and lets a rebind restore this look.
            videoList[position].setAnswer(1)
            holder.firstAnswerText.setTextColor(Color.parseColor("#ffffff"))
            // Right or wrong comes from comparing the option's displayed text with the bean's
            // answer string.
            if (holder.firstAnswerText.text == videoList[position].getAnswer()) {
                holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.firstCorrectIcon.visibility = View.VISIBLE
                if (currentNum < 100) {
                    listener?.onRightAnswer(position)
                }
            } else {
                holder.firstCorrectIcon.visibility = View.GONE
                holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_wrong)
                if (currentNum < 100) {
                    listener?.onWrongAnswer(position)
                }
            }
            // The other option is reset so only the picked one stands out.
            holder.secondCorrectIcon.visibility = View.GONE
            holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
        holder.secondAnswerText.setOnClickListener {
            // Same handling as the first option with the roles swapped, recording state 2.
            if (System.currentTimeMillis() - lastClickTime < 1000 || videoList[position].isAnswer() != 0) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            val currentNum = PrefsUtil.getInt("key_greathit_answer_num", 0)
            if (currentNum >= 100) {
                ToastUtil.show(
                    holder.itemView.context,
                    "题目已答完",
                )
            }
            videoList[position].setAnswer(2)
            holder.secondAnswerText.setTextColor(Color.parseColor("#ffffff"))
            if (holder.secondAnswerText.text == videoList[position].getAnswer()) {
                holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_right)
                holder.secondCorrectIcon.visibility = View.VISIBLE
                if (currentNum < 100) {
                    listener?.onRightAnswer(position)
                }
            } else {
                holder.secondCorrectIcon.visibility = View.GONE
                holder.secondAnswerText.setBackgroundResource(R.drawable.shape_bg_item_wrong)
                if (currentNum < 100) {
                    listener?.onWrongAnswer(position)
                }
            }
            holder.firstCorrectIcon.visibility = View.GONE
            holder.firstAnswerText.setBackgroundResource(R.drawable.shape_bg_item_normal)
        }
    }

    /**
     * Replaces any earlier listener; only one receives callbacks.
     */
    fun setListener(listener: AnswerListener) {
        this.listener = listener
    }

    // 定义一个接口供外部调用
    interface AnswerListener {
        /**
         * Receives the page position when the pick matches the answer and fewer than 100 answers
         * are stored; onWrongAnswer gets the same for a miss.
         */
        fun onRightAnswer(position: Int)
        fun onWrongAnswer(position: Int)
    }
}
