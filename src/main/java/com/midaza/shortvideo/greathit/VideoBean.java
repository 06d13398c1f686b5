/*
 * Holds one song as read from the asset: six fixed text and id fields plus two mutable flags, the
 * option chosen so far and whether the clip is playing. It is Serializable so that a list of songs
 * can travel in an Intent extra, which the practice-row test relies on.
 */
package com.midaza.shortvideo.greathit;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private final int id;
    private final String title;
    private final String songValue;
    private final String sourceUrl;
    private final String options;
    private final String answer;
    // 0 未作答，1 选了第一项，2 选了第二项
    private int answerState;
    private boolean play;

    public VideoBean(int id, String title, String songValue, String sourceUrl, String options, String answer) {
        this.id = id;
        this.title = title;
        this.songValue = songValue;
        this.sourceUrl = sourceUrl;
        this.options = options;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSongValue() {
        return songValue;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Pairs with setAnswer; it returns the last stored value, or 0 before any call.
     */
    public int isAnswer() {
        return answerState;
    }

    public void setAnswer(int answerState) {
        this.answerState = answerState;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
