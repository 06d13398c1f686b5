/*
 * Shows a numbered list of songs to practise, each with a button whose label and background follow
 * a per-song completion flag read from preferences each time the row is bound. Rows come only from
 * videoList, which addVideos appends to while notifying the new range. Tapping a row's button
 * opens PractiseAct with the whole list and that row's position.
 */
package com.midaza.shortvideo.greathit.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.activity.PractiseAct

import unnamed.PrefsUtil

class PractiseAdapter : RecyclerView.Adapter<PractiseAdapter.viewHolder>() {

    /**
     * Backing list for every row; addVideos keeps RecyclerView notified, so any other change to it
     * needs its own notify call.
     */
    val videoList: ArrayList<VideoBean> = ArrayList()

    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var titleText: TextView
        lateinit var numText: TextView
        lateinit var nextButton: TextView

        init {
            nextButton = itemView.findViewById(R.id.tv_go_next)
            titleText = itemView.findViewById(R.id.tv_title)
            numText = itemView.findViewById(R.id.tv_num)
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        return viewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.practise_adapter_item, parent, false)
        )
    }


    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        // The flag key is the fixed prefix plus the song id, e.g. id 42 reads key_is_learn_song42;
        // a missing key counts as not learned.
        val isLearn =
            PrefsUtil.getBoolean("key_is_learn_song" + videoList[position].getId(), false);
        if (isLearn) {
            holder.nextButton.text = "已完成"
            holder.nextButton.setBackgroundResource(R.drawable.shape_e7d8ff_crn18);
        } else {
            holder.nextButton.text = "去完成"
            holder.nextButton.setBackgroundResource(R.drawable.shape_b284fc_crn18);
        }
        holder.nextButton.setOnClickListener {
            val intent = Intent(holder.itemView.context, PractiseAct::class.java)
            // The full list goes along with the position, so the opened screen gets every song,
            // not just the tapped one.
            intent.putExtra("bean", videoList)
            intent.putExtra("position", position)
            holder.itemView.context.startActivity(intent)
        }
        holder.titleText.text = videoList[position].getTitle()
        // Row numbers are 1-based: position 0 shows 1.
        holder.numText.text = (position + 1).toString()
    }

    fun addVideos(newVideos: List<VideoBean>) {
        val oldSize = videoList.size
        videoList.addAll(newVideos)
        // Only the appended range is announced, e.g. 5 existing items plus 3 new ones inserts
        // positions 5 to 7.
        notifyItemRangeInserted(oldSize, newVideos.size)
    }
}
