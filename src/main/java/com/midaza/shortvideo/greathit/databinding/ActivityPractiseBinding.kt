/*
 * Looks up the practice screen's six views once, right after the layout is inflated, and exposes
 * them as typed properties. inflate builds the view tree with no parent, and getRoot returns that
 * same tree so it can be passed to setContentView.
 */
package com.midaza.shortvideo.greathit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.midaza.shortvideo.greathit.R

/**
 * What view binding generates from layout activity_practise.
 */
class ActivityPractiseBinding private constructor(private val rootView: View) : ViewBinding {
    val songTitle: TextView = rootView.findViewById(R.id.song_title)
    val songLyrics: TextView = rootView.findViewById(R.id.song_lyrics)
    val learnedButton: TextView = rootView.findViewById(R.id.learned_button)
    val cdImage: ImageView = rootView.findViewById(R.id.cd_image)
    val nextButton: TextView = rootView.findViewById(R.id.next_button)
    val backButton: TextView = rootView.findViewById(R.id.back_button)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPractiseBinding =
            ActivityPractiseBinding(inflater.inflate(R.layout.activity_practise, null, false))
    }
}
