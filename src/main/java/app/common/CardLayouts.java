/*
 * Picks the layout resource for card views and inflates it, swapping certain card layouts for
 * their horizontal variants when the configured style asks for that. Both inflate methods pass
 * every layout id through resolveLayout, which reads the style flag from ConfigDefaults and hands
 * it to mapToHorizontal.
 */
package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dytiantang.one.R;

import com.galvivo.request.utils.ConfigDefaults;

public class CardLayouts {
    public static int resolveLayout(int layout) {
        return mapToHorizontal(layout, ConfigDefaults.isNewStyle());
    }

    /**
     * Returns the id unchanged when the flag is false or the id is not one of the seven listed
     * cards; for example, feed_grid_card_item with the flag true comes back as
     * feed_grid_card_horiz_item.
     */
    public static int mapToHorizontal(int layout, boolean horizontalStyle) {
        if (horizontalStyle) {
            if (layout == R.layout.feed_grid_hits_card_item) {
                layout = R.layout.feed_grid_hits_horiz_card_item;
            }
            if (layout == R.layout.vips_movie_card_impl) {
                layout = R.layout.vips_movie_card_horiz_impl;
            }
            if (layout == R.layout.feed_grid_card_item) {
                layout = R.layout.feed_grid_card_horiz_item;
            }
            if (layout == R.layout.vips_horizontal_card_item) {
                layout = R.layout.vips_horizontal_horiz_card_item;
            }
            if (layout == R.layout.search_movie_card_impl) {
                layout = R.layout.search_movie_horiz_card_impl;
            }
            if (layout == R.layout.find_movie_item_card_impl) {
                layout = R.layout.find_movie_item_card_horiz_impl;
            }
            if (layout == R.layout.planet_movie_2_impl) {
                layout = R.layout.planet_movie_2_horiz_impl;
            }
        }
        return layout;
    }

    public static View inflate(Context context, int layout) {
        return inflateInto(context, layout, null);
    }

    /**
     * With a null root the new view comes back unattached; with a root, LayoutInflater attaches
     * the view and returns the root instead.
     */
    public static View inflateInto(Context context, int layout, ViewGroup root) {
        layout = resolveLayout(layout);
        return LayoutInflater.from(context).inflate(layout, root);
    }
}
