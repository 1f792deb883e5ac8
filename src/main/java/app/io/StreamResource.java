/*
 * Holds a stream for later reading through getStream, and release closes it and clears the field,
 * so getStream returns null afterwards.
 */
package app.io;

import java.io.InputStream;

import streams.StreamCloser;

import app.danmaku.Releasable;

public class StreamResource implements Releasable<InputStream>{
    private InputStream stream;
    public StreamResource(InputStream inputStream){
        stream = inputStream;
    }

    public InputStream getStream(){
        return stream;
    }

    @Override
    public void release() {
        StreamCloser.close(stream);
        stream = null;
    }
}
