package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title block of the watch-together room's detail tab: the same name/score/meta/episode lines as
 * the play page's MovieInfoCardImpl, with the "简介" link opening the room page's detail drawer.
 */
public class MovieRoomInfoCardImpl extends MovieInfoCardImpl {

    public MovieRoomInfoCardImpl(Context context) {
        super(context);
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
