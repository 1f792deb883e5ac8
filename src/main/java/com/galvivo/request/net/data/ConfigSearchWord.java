/*
 * Holds a search-word setting read from JSON through Gson: an integer duration and a list of word
 * strings, where only the duration has a setter.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigSearchWord {
    @SerializedName("duration")
    private int duration;
    @SerializedName("words")
    private List<String> words;

    public int getDuration() {
        return duration;
    }

    public List<String> getWords() {
        return words;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
