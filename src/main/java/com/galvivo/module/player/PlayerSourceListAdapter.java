/*
 * Lists a drama's video sources in a RecyclerView, with the source name and its episode count on
 * each row. Sources come from the drama and are parsed on demand when it has none yet. One
 * selected index drives the highlight, can be moved to a source by name, and is set by a tap. A
 * tap then redraws the whole list and posts a CountEvent on the default EventBus with the new
 * index and the skin type, so listeners learn of the choice without a reference to the adapter.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import java.util.ArrayList;

import app.common.AppContext;
import app.common.ResourceUtils;
import app.event.CountEvent;

import app.skin2.SkinManager;

import player.screen.UserManager;

import org.greenrobot.eventbus.EventBus;

public class PlayerSourceListAdapter extends RecyclerView.Adapter<PlayerSourceListAdapter.SourceViewHolder> {

    /**
     * Starts at 0, and setDrama does not reset it, so a new source list keeps the old position.
     * getSelectedSource checks it against the size for that reason.
     */
    private int selectedIndex = 0;

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.source_menu_recycler_layout_item, parent, false);
        return new SourceViewHolder(view);
    }

    /**
     * Returns null when there is no list or the index is past its end. For example, an index of 3
     * with two sources gives null.
     */
    public VideoSourceData getSelectedSource() {
        if (sources == null || selectedIndex >= sources.size()) {
            return null;
        }
        return sources.get(selectedIndex);
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setDrama(DramaBean bean) {
        this.drama = bean;
        if (drama != null) {
            sources = drama.getVideoSourceData();
            if (sources == null) {
                drama.parseVideoSource();
                sources = drama.getVideoSourceData();
            }
            if (sources != null) {
                notifyDataSetChanged();
            }
        }
    }


    private Context context;

    private DramaBean drama;

    private DramaVideosBean videos;

    /**
     * 0 unless passed in. A value of 1 switches unselected rows to a fixed grey text color and
     * item drawable instead of the current skin, and the value is also passed to ResourceUtils for
     * the selected backgrounds and sent in every CountEvent.
     */
    private int skinType;

    private ArrayList<VideoSourceData> sources;

    public PlayerSourceListAdapter(Context context) {
        this(context, 0);
    }

    public PlayerSourceListAdapter(Context context, int skinType) {

        this.context = context;
        // An empty list, so getItemCount returns 0 before any drama is set.
        sources = new ArrayList<>();
        this.skinType = skinType;
    }

    @Override
    public int getItemCount() {
        if (sources == null) {
            return 0;
        }
        return sources.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Picks the first non-null source whose name equals the bean's getSourceCn value. With no
     * match the index stays as it was, but the list is redrawn either way. The bean itself must
     * not be null, because getSourceCn is called on it for each non-null entry.
     */
    public void selectSourceByName(DramaVideosBean source) {
        if (sources != null) {
            for (int i = 0; i < sources.size(); i++) {
                VideoSourceData d = sources.get(i);
                if (d != null) {
                    if (d.getSourceName().equals(source.getSourceCn())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setVideoBean(DramaVideosBean drama) {
        this.videos = drama;
        selectSourceByName(videos);
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VideoSourceData data = sources.get(position);
        holder.name.setText(data.getSourceName());
        holder.count.setText(data.getEpisodeCount() + "");

        // Binding the selected row also records its position as a string in
        // UserManager.selectedSource, so that shared value follows whichever selected row was
        // bound most recently.
        if (selectedIndex == position) {
            UserManager.getInstance().selectedSource = String.valueOf(position);
            holder.name.setSelected(true);
            holder.count.setSelected(true);
            holder.name.setTextColor(SkinManager.getCurrentSkin().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color));
            holder.count.setBackground(ResourceUtils.getCountSelectedBackground(skinType));
            holder.name.setBackground(ResourceUtils.getNameSelectedBackground(skinType));
        } else {
            holder.name.setSelected(false);
            holder.count.setSelected(false);

            // The skin-1 branch sets only the name's color and background and leaves the count
            // view's background as it is.
            if (skinType != 1) {
                holder.count.setBackground(ResourceUtils.getCountBackground());
                holder.name.setTextColor(SkinManager.getCurrentSkin().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color));
                holder.name.setBackground(ResourceUtils.getNameBackground());
            } else {
                holder.name.setTextColor(AppContext.getColor2(R.color.color_ff666666));
                holder.name.setBackgroundResource(R.drawable.xml_episode_item_bg);
            }
        }

        // The click uses the position captured at bind time. The full refresh redraws both the old
        // and the new selected rows before the event announces the choice.
        holder.itemView.setOnClickListener(v -> {
            selectedIndex = position;
            notifyDataSetChanged();
            EventBus.getDefault().post(new CountEvent(selectedIndex, skinType));
        });
    }


    static class SourceViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView count;

        public SourceViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textView);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
