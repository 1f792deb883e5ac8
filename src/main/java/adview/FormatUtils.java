package adview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of a self-rendered (non-express) feed ad: its title over its description, the
 * whole view clickable through the ad SDK.
 */
public class FormatUtils {

    /**
     * Returns null without an ad or activity. The parent is only used for layout params; the view
     * is not added to it (the caller does that).
     */
    public static View createNativeView(TTFeedAd ad, Activity activity, ViewGroup parent, TTNativeAd.AdInteractionListener listener) {
        if (ad == null || activity == null) return null;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setTextSize(15);
        layout.addView(title);

        if (!TextUtils.isEmpty(ad.getDescription())) {
            TextView description = new TextView(activity);
            description.setText(ad.getDescription());
            description.setTextSize(13);
            layout.addView(description);
        }

        List<View> clickViews = new ArrayList<>();
        clickViews.add(layout);
        ad.registerViewForInteraction(layout, clickViews, new ArrayList<View>(), listener);
        return layout;
    }
}
