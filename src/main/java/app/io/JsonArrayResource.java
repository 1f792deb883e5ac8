/*
 * Loads a JSON array from a stream when constructed, and keeps the stream so that release can
 * close it, after which both fields are null.
 */
package app.io;

import android.text.TextUtils;

import java.io.InputStream;

import streams.StreamCloser;

import app.danmaku.Releasable;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayResource implements Releasable<JSONArray> {
    private InputStream source;
    private JSONArray array;

    public JsonArrayResource(InputStream stream) throws JSONException {
        load(stream);
    }

    private void load(InputStream stream) throws JSONException {
        if (stream == null){
            throw new NullPointerException("input stream cannot be null!");
        }else {
            source = stream;
            parseArray(StreamCloser.readString(stream));
        }
    }

    private void parseArray(String data) throws JSONException {
        // Empty text leaves array null instead of throwing, while malformed text makes the
        // JSONArray constructor, and so this constructor, throw JSONException.
        if (!TextUtils.isEmpty(data)){
            array = new JSONArray(data);
        }
    }

    @Override
    public void release() {
        StreamCloser.close(source);
        source = null;
        array = null;
    }
}
