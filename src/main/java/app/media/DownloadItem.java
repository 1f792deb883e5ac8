package app.media;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaVideosBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One parsed play address: the answer of /api/proto/v5/videoUsableUrl (the RespParseVideo JSON
 * that DramaParser.parseItem reads) with the episode it belongs to. The player plays it with its
 * headers and settings; the downloader stores it (extraInfo) with the task.
 */
public class DownloadItem implements Serializable {

    @SerializedName("playUrl")
    private String playUrl;
    /** Request headers the address needs (Referer, User-Agent ...); never null after parsing. */
    @SerializedName("headers")
    public HashMap<String, String> headers;
    /** 1: the address redirects, resolve it before playing. */
    @SerializedName("direct")
    private int direct;
    @SerializedName("fitMode")
    private int fitMode;
    @SerializedName("timeout")
    private int timeout;
    @SerializedName("mirrorMode")
    private int mirrorMode;
    /** Player core asked for by the parser. */
    @SerializedName("playerType")
    private int playerType;
    @SerializedName("forwardSpeed")
    private int forwardSpeed;
    /** A message of the parser for the log. */
    @SerializedName("note")
    private String note;

    /** The episode this address was parsed for (set by the caller). */
    public transient DramaVideosBean videoBean;
    /** Extra text stored with a download task (the episode as JSON, by the caller). */
    public String extraInfo;

    public DownloadItem() {
    }

    public DownloadItem(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** The parsed address, as the downloader takes it. */
    public String getUrl() {
        return playUrl;
    }

    /** The episode this address was parsed for. */
    public DramaVideosBean getVideo() {
        return videoBean;
    }

    /** The episode's own path (what download tasks are keyed by), else extraInfo. */
    public String getPath() {
        return videoBean != null && videoBean.getPath() != null ? videoBean.getPath() : extraInfo;
    }

    /** The parsed address to play instead of the episode's own path (empty when none). */
    public String getParseUrl() {
        return playUrl;
    }

    public HashMap<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(playUrl);
    }

    public boolean needsRedirect() {
        return direct == 1;
    }

    public int getPlayerType() {
        return playerType;
    }

    /** The parser's fit mode, as the player's aspect ratio. */
    public int getAspectRatio() {
        return fitMode;
    }

    public int getForwardSpeed() {
        return forwardSpeed;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String toString() {
        return "DownloadItem{playUrl='" + playUrl + "', direct=" + direct + ", headers=" + headers + '}';
    }
}
