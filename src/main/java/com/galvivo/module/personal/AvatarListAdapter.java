/*
 * RecyclerView adapter for a grid of avatar images built from ConfigAvatar.AvatarInfo items.
 * setAvatars replaces the backing list, and onBindViewHolder loads each non-empty avatar URL with
 * a default-icon placeholder. When a click listener has been set, each item view carries its
 * AvatarInfo under the obj_data tag, so one shared listener can tell which avatar was tapped.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.ConfigAvatar;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;

public class AvatarListAdapter extends RecyclerView.Adapter<AvatarListAdapter.ViewHolder> {

    private List<ConfigAvatar.AvatarInfo> avatars = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public AvatarListAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Any exception while binding is swallowed and the cell stays as it was.
        try {
            ConfigAvatar.AvatarInfo enterpriseInfo = avatars.get(position);
            // An empty URL skips loading, so a reused cell keeps the background and image it
            // already had.
            if (!TextUtils.isEmpty(enterpriseInfo.getAvatar())) {
                viewHolder.avatarView.setBackground(null);
                ImageLoader.loadWithPlaceholder(viewHolder.avatarView,
                        enterpriseInfo.getAvatar(),
                        R.drawable.user_icon_default);
            }
            if (itemClickListener != null) {
                // The listener has to be set before binding; items bound earlier get no tag or
                // listener.
                viewHolder.itemView.setTag(R.id.obj_data, enterpriseInfo);
                viewHolder.itemView.setOnClickListener(itemClickListener);
            }
        } catch (Exception ignored) {
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_avatar, parent,
                false);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }

    }

    public void setAvatars(List<ConfigAvatar.AvatarInfo> avatars) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not reach it.
        this.avatars.clear();
        this.avatars.addAll(avatars);
        notifyItemRangeChanged(0, this.avatars.size());
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }
}
