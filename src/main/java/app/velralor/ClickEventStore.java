/*
 * Records ad clicks as rows of ad id, the req_id parsed from a JSON logExtra string, and a
 * millisecond time in a SQLite click_event table. One lazily built instance owns the writable
 * database. saveEvent inserts a row and then prunes that ad's rows older than 14 days, and
 * hasEvent looks for a newer one. If the database failed to open, or the id or req_id is missing,
 * writes do nothing and hasEvent returns false.
 */
package app.velralor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.uo.d;

import app.base2.AppContextProvider;
import app.util.ErrorReporter;

import org.json.JSONObject;

public class ClickEventStore {
    private SQLiteDatabase database;
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * store.
     */
    private static volatile ClickEventStore instance = null;

    private ClickEventStore() {
        SQLiteOpenHelper helper = new DataCallback(AppContextProvider.getContext());

        try {
            // On failure database stays null, and each method that touches it checks this first,
            // so nothing is stored or found.
            database = helper.getWritableDatabase();
        }catch (Throwable e){
            ErrorReporter.getInstance().report(e, "ClickEventHelper");
        }
    }

    // removes this ad's entries older than 14 days
    private void deleteExpired(long adId, String logExtra){
        if (database != null && database.isOpen()){
            if (adId > 0 && !TextUtils.isEmpty(logExtra)){
                try {
                    // optString yields an empty string for a missing req_id, which the next check
                    // turns into a no-op.
                    String reqId = (new JSONObject(logExtra)).optString("req_id");
                    if (!TextUtils.isEmpty(reqId)){
                        // The cutoff is now minus 1209600000 ms, which is 14 × 24 × 3600 × 1000,
                        // so the row just inserted, stamped at the current time, is kept.
                        database.delete("click_event", "time < ? AND ad_id = ? AND req_id = ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(adId), reqId});
                    }
                }catch (Exception e){
                    mq.d(e);
                }
            }
        }
    }

    public static ClickEventStore getInstance(){
        if (instance == null){
            synchronized (ClickEventStore.class){
                if (instance == null){
                    // Checked again under the lock so that two threads racing past the first check
                    // build only one store.
                    instance = new ClickEventStore();
                }
            }
        }

        return instance;
    }

    public boolean isReportEnabled() {
        // True only when the value for click_event_switch, defaulting to 0, is 2, and
        // isTrackingEnabled tests 1, so the two are never both true and the default makes both
        // false.
        return d.b().d("click_event_switch", 0) == 2;
    }

    public void saveEvent(long adId, String logExtra) {
        if (database != null && database.isOpen()){
            if (adId > 0 && !TextUtils.isEmpty(logExtra)){
                try {
                    String reqId = (new JSONObject(logExtra)).optString("req_id");
                    if (!TextUtils.isEmpty(reqId)){
                        ContentValues values = new ContentValues();
                        values.put("ad_id", adId);
                        values.put("req_id", reqId);
                        values.put("time", System.currentTimeMillis());
                        database.insert("click_event", null, values);
                    }
                }catch (Exception e){
                    mq.d(e);
                }

                // Runs even when the insert step threw, because it sits outside the try, and it
                // parses logExtra again for its own req_id.
                deleteExpired(adId, logExtra);
            }
        }
    }

    // true if this ad and request were clicked within the last 14 days
    public boolean hasEvent(long adId, String logExtra){
        Cursor cursor = null;

        if (database!=null && database.isOpen() && adId > 0 && !TextUtils.isEmpty(logExtra)){
            try{
                String reqId = (new JSONObject(logExtra)).optString("req_id");
                if (!TextUtils.isEmpty(reqId)){
                    cursor = database.query("click_event", DataCallback.columns, "time > ? AND ad_id = ? AND req_id = ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(adId), reqId}, (String)null, (String)null, (String)null, (String)null);
                    int count = cursor.getCount();
                    // The finally block still closes the cursor before this value reaches the
                    // caller.
                    return count>0;
                }
            } catch (Exception e){
                mq.d(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached on a closed or missing database, a non-positive id, an empty logExtra or req_id,
        // or any caught exception.
        return false;
    }

    public boolean isTrackingEnabled() {
        return d.b().d("click_event_switch", 0) == 1;
    }
}
