/*
 * Stores VideoInfo2 entries keyed by site URL, read back by listLatest. touch creates or refreshes
 * an entry, updateValue and updateExtra attach a cover value and a url to an entry that already
 * exists, and delete and query match on the same site URL column. Each write sets the create time
 * to now before saving.
 */
package app.store;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.history.VideoInfo2;
import app.history.WebFavoriteAdapter;

public class ItemDao {

    /**
     * Orders by add time with no direction given, which in DBFlow's OrderBy means descending: the
     * latest entries come first.
     */
    public static List<VideoInfo2> listLatest(int limit) {
        return SQLite.select()
                .from(VideoInfo2.class)
                .orderBy(OrderBy.fromNameAlias(WebFavoriteAdapter.ADD_TIME.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /**
     * An empty siteUrl is ignored. Reuses the matching row if one exists, so save updates it;
     * otherwise a new entry named after the site URL is saved.
     */
    public static void touch(String siteUrl) {
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        VideoInfo2 entity = SQLite.select()
                .from(VideoInfo2.class)
                .where(WebFavoriteAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            entity = new VideoInfo2();
        }
        entity.setCreateTime(new Date());
        entity.setName(siteUrl);
        entity.save();
    }

    public static void updateValue(String siteUrl, String value) {
        // Checks value rather than siteUrl: an empty value leaves the row unchanged. A missing row
        // is not created.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        VideoInfo2 entity = SQLite.select()
                .from(VideoInfo2.class)
                .where(WebFavoriteAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            return;
        }
        entity.setCreateTime(new Date());
        entity.setName(siteUrl);
        entity.setCover(value);
        entity.save();
    }

    public static void updateExtra(String siteUrl, String extra) {
        // Unlike updateValue, extra may be empty or null and is stored as given; only an empty
        // siteUrl or a missing row stops the write.
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        VideoInfo2 entity = SQLite.select()
                .from(VideoInfo2.class)
                .where(WebFavoriteAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            return;
        }
        entity.setCreateTime(new Date());
        entity.setName(siteUrl);
        entity.setUrl(extra);
        entity.save();
    }

    public static void delete(String siteUrl) {
        SQLite.delete()
                .from(VideoInfo2.class)
                .where(WebFavoriteAdapter.SITE_URL.eq(siteUrl))
                .execute();
    }

    public static VideoInfo2 query(String siteUrl) {
        return SQLite.select()
                .from(VideoInfo2.class)
                .where(WebFavoriteAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
    }
}
