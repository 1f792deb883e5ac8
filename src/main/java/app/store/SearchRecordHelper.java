/*
 * Keeps a search-keyword history in the SearchRecord table: one row per key with a use count and
 * last-use time, readable in update-time order and clearable in one call.
 */
package app.store;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.history.SearchRecord;
import app.history.SearchRecordAdapter;

public class SearchRecordHelper {

    public static void clearAll() {
        Delete.table(SearchRecord.class);
    }

    public static List<SearchRecord> getAll() {
        return SQLite.select()
                .from(SearchRecord.class)
                .orderBy(OrderBy.fromNameAlias(SearchRecordAdapter.UPDATE_TIME.getNameAlias()))
                .queryList();
    }

    //保存查找记录
    public static void saveSearch(String key) {
        // Re-saving a key deletes its row and inserts a new one carrying count plus one: a first
        // search stores 1, the next stores 2.
        SearchRecord record = SQLite.select()
                .from(SearchRecord.class).where(SearchRecordAdapter.KEY.eq(key)).querySingle();
        int count = 0;
        if (record != null) {
            count = record.getCount();
            record.delete();
        }
        count++;
        record = new SearchRecord();
        record.setCount(count);
        record.setUpdateTime(new Date());
        record.setKey(key);
        record.save();
    }
}
