/*
 * Keeps the views of a list footer row, finds its text and progress indicator once, and sets the
 * text, indicator and row visibility from the adapter's load state.
 */
package com.galvivo.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.dytiantang.one.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private TextView loadingText;
    private View loadingIndicator;

    public FooterViewHolder(View view) {
        super(view);
        this.rootView = view;
        // With a null view the child fields stay null, so every later setLoadState call returns at
        // its null checks and changes nothing.
        if (view == null) return;
        loadingText = view.findViewById(R.id.loadMoreText);
        loadingIndicator = rootView.findViewById(R.id.loadMoreProgress);
    }

    /**
     * Only LOADING shows the indicator; READY, FAILED and EMPTY make it INVISIBLE, which keeps its
     * space so the text does not shift. GONE hides the whole row and leaves the text and indicator
     * as they were.
     */
    public void setLoadState(RecyclerListAdapter.ELoadState state) {
        if (rootView == null)
            return;
        if (loadingText == null || loadingIndicator == null)
            return;
        switch (state) {
            case LOADING:
                loadingText.setText("正在加载…");
                loadingIndicator.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case GONE:
                rootView.setVisibility(View.GONE);
                break;
            case READY:
                loadingText.setText("上拉加载哦");
                loadingIndicator.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                loadingText.setText("加载失败喽");
                loadingIndicator.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                loadingText.setText("没有数据啦");
                loadingIndicator.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
