/*
 * A pager layout that inflates the movie comment layout and does no further setup after inflation.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.views.view_pager.PagerLayout;

public class MovieCommentView extends PagerLayout {
    public MovieCommentView(Context context) {
        super(context);
    }

    public MovieCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_view;
    }

    @Override
    protected void onViewInflated(View view) {

    }
}
