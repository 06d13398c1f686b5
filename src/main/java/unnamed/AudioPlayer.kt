/*
 * Creates the shared player lazily and reuses it for every clip until release drops it.
 */
package unnamed

import android.media.MediaPlayer

/**
 * One MediaPlayer for the whole app: a new play replaces whatever was playing.
 */
object AudioPlayer {
    var player: MediaPlayer? = null
        private set

    fun play(url: String, onCompletion: (MediaPlayer) -> Unit, async: Boolean) {
        val mediaPlayer = player ?: MediaPlayer().also { player = it }
        // reset returns the player to idle, so setDataSource is legal even while a clip is playing
        // or preparing.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(url)
        mediaPlayer.setOnCompletionListener(onCompletion)
        // The async branch starts from the prepared callback; the other branch blocks the caller
        // until the source is ready.
        if (async) {
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.prepareAsync()
        } else {
            mediaPlayer.prepare()
            mediaPlayer.start()
        }
    }

    // reset 也能停下还在准备中的播放
    fun stop() {
        player?.reset()
    }

    fun release() {
        player?.release()
        // Cleared so that the next play builds a fresh player.
        player = null
    }
}
