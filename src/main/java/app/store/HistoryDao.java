/*
 * Keeps web search history in the WebSearchHistory table, one record per keyword as saveRecord
 * maintains it. saveRecord refreshes an existing keyword's time instead of adding a second row,
 * which moves a repeated search to the top of listLatest; delete and query look rows up by the
 * same exact keyword.
 */
package app.store;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.history.WebSearchHistory;
import app.history.WebSearchHistoryAdapter;

public class HistoryDao {

    /**
     * Orders by update time with no direction given, which in DBFlow's OrderBy means descending:
     * the newest records come first. A limit of 5 gives the 5 newest.
     */
    public static List<WebSearchHistory> listLatest(int limit) {
        return SQLite.select()
                .from(WebSearchHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebSearchHistoryAdapter.UPDATE_TIME.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /**
     * An empty or null keyword is ignored. On a repeat the engine is overwritten, so the latest
     * engine wins; the keyword is set again with the same value.
     */
    public static void saveRecord(String keyword, String engine) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        WebSearchHistory record = SQLite.select()
                .from(WebSearchHistory.class)
                .where(WebSearchHistoryAdapter.KEYWORD.eq(keyword))
                .querySingle();
        if (record == null) {
            WebSearchHistory entity = new WebSearchHistory();
            entity.setUpdateTime(new Date());
            entity.setKeyword(keyword);
            entity.setEngine(engine);
            entity.save();
            return;
        }
        record.setUpdateTime(new Date());
        record.setKeyword(keyword);
        record.setEngine(engine);
        record.update();
    }

    public static void delete(String keyword) {
        // Removes every row whose keyword equals the argument, not only the first.
        SQLite.delete()
                .from(WebSearchHistory.class)
                .where(WebSearchHistoryAdapter.KEYWORD.eq(keyword))
                .execute();
    }

    public static WebSearchHistory query(String keyword) {
        return SQLite.select()
                .from(WebSearchHistory.class)
                .where(WebSearchHistoryAdapter.KEYWORD.eq(keyword))
                .querySingle();
    }
}
