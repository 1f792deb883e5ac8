/*
 * Builds the episode picker entirely in code: a title row with the count and a close control,
 * above a four-column RecyclerView. bindData stores the DramaBean, and loadEpisodes fills the
 * shared episodes list from the source whose name matches the current video, falling back to the
 * title's plain video list. setCurrentVideo and setSelectedVideo change which episode is
 * highlighted and reload the list, because the current video decides which source is shown. The
 * adapter reads episodes and currentVideo directly, and a tap on a row updates currentVideo before
 * posting its events.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.EnableEvent;
import app.event.VideosEvent;

/**
 * "All episodes" drawer of the play page: a grid of the episodes of the current source with the
 * playing one marked. A pick posts VideosEvent(episode, 3) and closes the drawer; the close button
 * posts EnableEvent(false). Built in code; it has no layout file.
 */
public class MoreEpisodeCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Tag sent with VideosEvent, so receivers can tell that a pick came from this drawer.
     */
    public static final int FROM_MORE_EPISODE = 3;

    private DramaBean drama;
    private DramaVideosBean currentVideo;
    private final List<DramaVideosBean> episodes = new ArrayList<>();
    private TextView titleView;
    private TextView closeButton;
    private RecyclerView grid;
    private EpisodeAdapter adapter;

    public MoreEpisodeCardImpl(Context context) {
        super(context);
    }

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Rounds the display density to a whole number and never lets it fall below 1, so every
        // padding below is a whole multiple of that factor. For example, 2.75 gives (int) 3.25 =
        // 3.
        density = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(12 * density, 8 * density, 12 * density, 8 * density);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = new TextView(getContext());
        closeButton.setTextSize(20);
        closeButton.setTextColor(Color.GRAY);
        closeButton.setText("\u00d7");
        closeButton.setPadding(12 * density, 0, 4 * density, 0);
        closeButton.setOnClickListener(this);
        titleRow.addView(closeButton);
        root.addView(titleRow);

        grid = new RecyclerView(getContext());
        // The grid has four columns; it gets zero height with weight 1, so it takes the space left
        // under the title row.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new EpisodeAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The hook is called by hand because no layout is inflated here; the hook itself does
        // nothing.
        onViewInflated(root);
    }

    @Override
    protected void onViewInflated(View inflate) {
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || !(data.getData() instanceof DramaBean)) {
            return;
        }
        drama = (DramaBean) data.getData();
        loadEpisodes();
    }

    /**
     * The episodes of the source the current video belongs to; all videos when there are no
     * sources.
     */
    private void loadEpisodes() {
        // The list is cleared first, so repeated binds replace rather than append; the adapter is
        // notified even when no drama is bound, which then shows an empty grid.
        episodes.clear();
        if (drama != null) {
            List<DramaVideosBean> list = null;
            if (drama.getVideoSourceData() != null && currentVideo != null) {
                for (VideoSourceData source : drama.getVideoSourceData()) {
                    // A source matches when its name equals the current video's getSourceCn value;
                    // with no current video, no sources or no match, the title's own video list is
                    // used.
                    if (source.getSourceName() != null && source.getSourceName().equals(currentVideo.getSourceCn())) {
                        list = source.getVideoList();
                        break;
                    }
                }
            }
            if (list == null) {
                list = drama.getVideos();
            }
            if (list != null) {
                episodes.addAll(list);
            }
            // The title carries the episode count in parentheses; for example, 24 loaded episodes
            // show 24 there.
            titleView.setText("\u9009\u96c6 (" + episodes.size() + ")");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The video now playing; the list follows its source.
     */
    public void setCurrentVideo(DramaVideosBean video) {
        this.currentVideo = video;
        // Reloading is needed because a video from another source changes which list is shown.
        loadEpisodes();
    }

    /**
     * Marks the video as selected and scrolls to it.
     */
    public void setSelectedVideo(DramaVideosBean video) {
        setCurrentVideo(video);
        // The index is looked up after the reload, so it refers to the list now shown; a video
        // that is not in that list becomes current but is not scrolled to.
        int index = indexOf(video);
        if (index >= 0) {
            grid.scrollToPosition(index);
        }
    }

    private int indexOf(DramaVideosBean video) {
        if (video == null) {
            return -1;
        }
        for (int i = 0; i < episodes.size(); i++) {
            DramaVideosBean item = episodes.get(i);
            // Matches the same object, or equal ids when the id is non-zero; id 0 is treated as
            // unset, so two distinct videos without ids never match each other.
            if (item == video || (item.getId() != 0 && item.getId() == video.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Only the close control posts the event; clicks on other views are ignored.
        if (v == closeButton) {
            EventBus.getDefault().post(new EnableEvent(false));
        }
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setPadding(4 * density, 10 * density, 4 * density, 10 * density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(3 * density, 3 * density, 3 * density, 3 * density);
            item.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final DramaVideosBean video = episodes.get(position);
            TextView item = (TextView) holder.itemView;
            item.setText(video.getTitle());
            // The highlight is worked out again on every bind from currentVideo, so
            // notifyDataSetChanged alone is enough to move it.
            boolean selected = position == indexOf(currentVideo);
            item.setTextColor(selected ? 0xFFFF5A5F : Color.DKGRAY);
            item.setBackgroundColor(selected ? 0x1AFF5A5F : 0xFFF2F2F2);
            item.setOnClickListener(v -> {
                // currentVideo is set and the grid redrawn before the events go out, so the new
                // pick is marked; the video is then posted with FROM_MORE_EPISODE, and the drawer
                // is asked to close.
                currentVideo = video;
                notifyDataSetChanged();
                EventBus.getDefault().post(new VideosEvent(video, FROM_MORE_EPISODE));
                EventBus.getDefault().post(new EnableEvent(false));
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }
}
