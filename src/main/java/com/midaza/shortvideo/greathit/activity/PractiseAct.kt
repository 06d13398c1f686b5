/*
 * Runs a practice screen over a song list passed in the launching intent. It shows the current
 * entry's title and lyrics, uses a CD image to toggle that entry's audio through AudioPlayer,
 * steps to the next entry, and can mark the entry as learned in preferences. inflateBinding reads
 * the list and start position before the binding exists, so initView can index videoList. The
 * playing flag records whether a play was started and not yet stopped or completed. It picks the
 * CD artwork and decides whether the next tap starts or stops audio. The player is stopped and
 * released on next, on pause, on destroy and, release only, on completion.
 */
package com.midaza.shortvideo.greathit.activity

import android.media.MediaPlayer
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View

import com.blizzard.tool.base.activity.AbstractActivity
import com.bumptech.glide.Glide
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.databinding.ActivityPractiseBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.ArrayList

import unnamed.AudioPlayer
import unnamed.PrefsUtil
import unnamed.ToastHelper

class PractiseAct : AbstractActivity<ActivityPractiseBinding>() {


    /**
     * Replaced from the "bean" extra in inflateBinding; it must hold an entry at position before
     * initView runs.
     */
    var videoList: ArrayList<VideoBean> = ArrayList()
    /**
     * Index of the shown song, taken from the "position" extra or 0.
     */
    var position = 0
    var playing = false
    override fun initData() {
        setClickListeners()
    }

    override fun initView() {
        // 滚动
        binding.songLyrics.movementMethod = ScrollingMovementMethod.getInstance()
        binding.songTitle.text=videoList.get(position).title
        binding.songLyrics.text=videoList.get(position).songValue
        // The learned flag is per song: the key is the prefix plus the id, so id 7 gives
        // "key_is_learn_song7". The button label and background follow that flag.
        if (PrefsUtil.getBoolean("key_is_learn_song" + videoList.get(position).id,false)){
            binding.learnedButton.text="已完成"
            binding.learnedButton.setBackgroundResource(R.drawable.shape_e7d8ff_crn28)
        }else{
            binding.learnedButton.text="已学会"
            binding.learnedButton.setBackgroundResource(R.drawable.shape_b284fc_crn28)
        }
        // Each refresh resets the CD to the paused artwork, matching playing being false.
        Glide.with(this)
            .load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
            .into(binding.cdImage);
    }


    fun setClickListeners() {
        binding.cdImage.setOnClickListener{ view -> onPlayClick(view) }
        binding.nextButton.setOnClickListener{ view -> onNextClick(view) }
        binding.learnedButton.setOnClickListener{ view -> onLearnedClick(view) }
        binding.backButton.setOnClickListener{ view -> onBackClick(view) }

    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onLearnedClick(view: View) {
        // A song already learned only gets a toast and leaves the counter unchanged. Otherwise the
        // shared practice counter rises by one (0 becomes 1 the first time), the song is flagged,
        // and the screen closes. Because of the flag, each song adds to the counter at most once.
        if (PrefsUtil.getBoolean(
                "key_is_learn_song" + videoList.get(position).id,
                false
            )
        ) {
            ToastHelper.showToast(
                this@PractiseAct,
                "您已学会该歌曲"
            )
        } else {
            PrefsUtil.putInt(
                "key_greathit_practise_answer_num",
                PrefsUtil.getInt(
                    "key_greathit_practise_answer_num",
                    0
                ) + 1
            )
            PrefsUtil.putBoolean(
                "key_is_learn_song" + videoList.get(position).id, true
            )
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onNextClick(view: View) {
        // With five songs the positions run 0 to 4; at 4 only the toast is shown.
        if(position<videoList.size-1){
            // Audio is stopped before advancing, so the previous song does not keep playing under
            // the new title.
            AudioPlayer.stop()
            AudioPlayer.release()
            playing=false
            position=position+1
            Glide.with(this)
                .load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                .into(binding.cdImage);
            // Re-reads title, lyrics and learned state for the new position.
            initView()
        }else{
            ToastHelper.showToast(this@PractiseAct,"当前已是最大练习题数")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPlayClick(view: View) {
        // A tap while playing stops and releases the player and shows the paused artwork;
        // otherwise it starts the current song's audio and shows the playing artwork.
        if (playing){
            playing=false
            Glide.with(this)
                .load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                .into(binding.cdImage);
            AudioPlayer.stop()
            AudioPlayer.release()
        }else{
            playing=true
            Glide.with(this)
                .load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-15/img_cd_play.webp")
                .into(binding.cdImage);
            // The completion callback resets the screen to its paused state when the track ends on
            // its own.
            AudioPlayer.play(videoList.get(position).sourceUrl,
                {player -> onPlayCompletion(player)}
                ,true)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Leaves the same state as a manual pause, so the next tap starts playback again; only release
     * is needed because playback has already ended.
     */
    private fun onPlayCompletion(player: MediaPlayer) {
        playing=false
        Glide.with(this)
            .load("https://fasthuyitool.jidiandian.cn/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
            .into(binding.cdImage);
        AudioPlayer.release()
    }


    override fun inflateBinding(inflater: LayoutInflater): ActivityPractiseBinding {
        // The list and position are read here, before inflation, so they are set before initView
        // uses them.
        if (intent != null) {
            videoList = intent.getSerializableExtra("bean") as ArrayList<VideoBean>
            position=intent.getIntExtra("position",0)
        }
        return ActivityPractiseBinding.inflate(inflater);
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops and frees the player when the screen goes away, so audio does not outlive the
        // activity.
        AudioPlayer.stop()
        AudioPlayer.release()
    }
}
