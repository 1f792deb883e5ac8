package com.galvivo.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IPlayerProvider;

import app.log2.Logger;

/**
 * Player plugin, loaded by name at start (MaxApplication). It keeps the licence of the licensed
 * player kernel, which the Application hands over before init; a kernel that needs the licence
 * reads it from here and plays only with it. startActivity plays a url in the stand-alone player.
 */
public class PlayerProvider implements IPlayerProvider {

    private static String licenceUrl;
    private static String licenceKey;

    @Override
    public void init(Context context) {
        Logger.log("PlayerProvider", "init, licence set=" + hasLicence());
    }

    @Override
    public void setLicenceInfo(String licence, String key) {
        licenceUrl = licence;
        licenceKey = key;
    }

    public static String getLicenceUrl() {
        return licenceUrl;
    }

    public static String getLicenceKey() {
        return licenceKey;
    }

    public static boolean hasLicence() {
        return !TextUtils.isEmpty(licenceUrl) && !TextUtils.isEmpty(licenceKey);
    }

    /**
     * Opens HivePlayerActivity as HivePlayerActivity.start does (the url in the "playUrl" extra),
     * by class name, so the plugin loads before the player screens are built.
     */
    @Override
    public void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.galvivo.player.HivePlayerActivity");
        intent.putExtra("playUrl", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
