/*
 * Activity that plays one link passed as the playUrl extra: start builds the launch intent,
 * initPage finds the player, sets up controller 0 and starts async playback, and onDestroy
 * destroys the player.
 */
package com.galvivo.player;


import com.dytiantang.one.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.base.BaseActivity;

public class HivePlayerActivity extends BaseActivity {

    private PlayerViewHolder playerViewHolder;
    private String playUrl;

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK for Android to allow this launch.
     */
    public static void start(Context context,String url){
        Intent intent = new Intent(context,HivePlayerActivity.class);
        intent.putExtra("playUrl",url);
        context.startActivity(intent);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        playerViewHolder = new PlayerViewHolder(this);
        playerViewHolder.playerView.setupController(0);
        playUrl = getIntent().getStringExtra("playUrl");
        playerViewHolder.playerView.playUrlAsync(playUrl);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hivePlayerLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerViewHolder.playerView.destroy();
    }

    /**
     * The layout must contain videoPlayerView as a BaseVideoPlayerView.
     */
    static class PlayerViewHolder{
        BaseVideoPlayerView playerView;
        PlayerViewHolder(AppCompatActivity act) {
            playerView = act.findViewById(R.id.videoPlayerView);
        }
    }
}
