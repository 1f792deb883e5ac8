/*
 * Routes an ad click: any listener set through setListener is told first, then the ad type decides
 * how the URL opens. Type 0 opens the URL directly. Type 1 posts an AdOpenEvent on the default
 * EventBus when the context is an Activity, and otherwise opens the manager's tag with the ad URL
 * appended as a downloadUrl query parameter. Any other type only notifies the listener.
 */
package app.ad.listener;

import android.app.Activity;
import android.content.Context;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.model.AdvItemModel;

import app.filter.AppInfoUtils;

import app.network.HttpUtils;

import app.data.holder.AdOpenEvent;

import org.greenrobot.eventbus.EventBus;

public class AdClickHandler {
    private static ClickListener listener;

    public static void setListener(ClickListener clickListener) {
        listener = clickListener;
    }

    public static void handleClick(Context context, AdvItemModel model) {
        // Copied into a local so a setListener call between the null check and the call cannot
        // swap it.
        ClickListener listener = AdClickHandler.listener;
        if (listener != null) {
            listener.onAdClick(model);
        }

        if (model.getAdType() == 0) {
            AppInfoUtils.openUrl(context, model.getAdUrl());
        }

        if (model.getAdType() == 1) {
            if (context instanceof Activity) {
                EventBus.getDefault().post(new AdOpenEvent(HttpUtils.resolveH5Url(model.getAdUrl())));
            } else {
                AppInfoUtils.openUrl(context, AdvManager.getInstance().getTag() + "?downloadUrl=" + model.getAdUrl());
            }
        }
    }

    public interface ClickListener {
        void onAdClick(AdvItemModel model);
    }
}
