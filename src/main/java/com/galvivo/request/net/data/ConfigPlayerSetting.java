/*
 * Holds player options mapped by Gson from snake_case JSON keys: a user agent, cache, buffer and
 * reconnect ints, a player core number and a media-codec flag. The field names copy the keys, so
 * the accessors keep the underscores. The class only stores these values and has no read() of its
 * own.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class ConfigPlayerSetting {
    /**
     * user_agent is the only reference field, so it is the one that is null when its key is
     * absent.
     */
    @SerializedName("user_agent")
    private String user_agent;
    @SerializedName("max_cached_duration")
    private int max_cached_duration;
    @SerializedName("reconnect")
    private int reconnect;
    @SerializedName("player_core")
    private int player_core;
    /**
     * The rest are plain boolean and int fields, so any key absent from the JSON reads as false or
     * 0.
     */
    @SerializedName("using_media_codec")
    private boolean using_media_codec;
    @SerializedName("max_buffer_size")
    private int max_buffer_size;
    @SerializedName("packet_buffering")
    private int packet_buffering;

    public int getMax_buffer_size() {
        return max_buffer_size;
    }

    public int getMax_cached_duration() {
        return max_cached_duration;
    }

    public int getPacket_buffering() {
        return packet_buffering;
    }

    public int getPlayer_core() {
        return player_core;
    }

    public int getReconnect() {
        return reconnect;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public boolean isUsing_media_codec() {
        return using_media_codec;
    }

    public void setMax_buffer_size(int max_buffer_size) {
        this.max_buffer_size = max_buffer_size;
    }

    public void setMax_cached_duration(int max_cached_duration) {
        this.max_cached_duration = max_cached_duration;
    }

    public void setPacket_buffering(int packet_buffering) {
        this.packet_buffering = packet_buffering;
    }

    public void setPlayer_core(int player_core) {
        this.player_core = player_core;
    }

    public void setReconnect(int reconnect) {
        this.reconnect = reconnect;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setUsing_media_codec(boolean using_media_codec) {
        this.using_media_codec = using_media_codec;
    }
}
