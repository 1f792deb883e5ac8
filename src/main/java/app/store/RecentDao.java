/*
 * Keeps VideoInfoAlt entries keyed by site URL with the same touch, update, delete and query
 * pattern, plus clearAll to empty the table. touch has to run first for a URL, since updateValue
 * and updateExtra change only rows that already exist. Each write sets the create time to now
 * before saving.
 */
package app.store;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.history.VideoInfoAlt;
import app.history.WebHistoryAdapter;

public class RecentDao {

    /**
     * Deletes every row, with no where clause.
     */
    public static void clearAll() {
        SQLite.delete()
                .from(VideoInfoAlt.class)
                .execute();
    }

    /**
     * Orders by add time with no direction given, which in DBFlow's OrderBy means descending: the
     * latest entries come first.
     */
    public static List<VideoInfoAlt> listLatest(int limit) {
        return SQLite.select()
                .from(VideoInfoAlt.class)
                .orderBy(OrderBy.fromNameAlias(WebHistoryAdapter.ADD_TIME.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /**
     * An empty siteUrl is ignored; otherwise the matching row is reused or a new one is made,
     * named after the URL, and saved.
     */
    public static void touch(String siteUrl) {
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        VideoInfoAlt entity = SQLite.select()
                .from(VideoInfoAlt.class)
                .where(WebHistoryAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            entity = new VideoInfoAlt();
        }
        entity.setCreateTime(new Date());
        entity.setName(siteUrl);
        entity.save();
    }

    /**
     * Only siteUrl is checked, so an empty or null value is still written as the cover. Unlike the
     * other writes, the name is left as it was.
     */
    public static void updateValue(String siteUrl, String value) {
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        VideoInfoAlt entity = SQLite.select()
                .from(VideoInfoAlt.class)
                .where(WebHistoryAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            return;
        }
        entity.setCreateTime(new Date());
        entity.setCover(value);
        entity.save();
    }

    /**
     * Stores extra as url even when it is empty, and rewrites the name with the site URL.
     */
    public static void updateExtra(String siteUrl, String extra) {
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        VideoInfoAlt entity = SQLite.select()
                .from(VideoInfoAlt.class)
                .where(WebHistoryAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
        if (entity == null) {
            return;
        }
        entity.setCreateTime(new Date());
        entity.setUrl(extra);
        entity.setName(siteUrl);
        entity.save();
    }

    public static void delete(String siteUrl) {
        SQLite.delete()
                .from(VideoInfoAlt.class)
                .where(WebHistoryAdapter.SITE_URL.eq(siteUrl))
                .execute();
    }

    public static VideoInfoAlt query(String siteUrl) {
        return SQLite.select()
                .from(VideoInfoAlt.class)
                .where(WebHistoryAdapter.SITE_URL.eq(siteUrl))
                .querySingle();
    }
}
