/*
 * Keeps a per-type hit count and last-hit time for guide prompts, stored together as one JSON list
 * under the single preferences key "GuideConfigData". recordHit loads the whole list, finds or
 * appends the entry for a type, bumps its count and timestamp, then writes the full list back.
 * findRecord and loadRecords serve reads of the same stored list.
 */
package app.guide;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.device2.PrefsStore;

import utils.ListUtils;
import json.JsonHelper;

public class GuideRecord {

    @SerializedName("type")
    public String type;//新手引导类型标示

    @SerializedName("count")
    public int count = 0;

    @SerializedName("timestamp")
    public long timestamp;

    public String getType() {
        return type;
    }


    /**
     * A null list makes it read the stored list first; it returns the first entry whose type
     * matches, or null when the list is empty or has no match.
     */
    public static GuideRecord findRecord(List<GuideRecord> records, String guideType) {
        if (records == null) {
            records = loadRecords();
        }
        if (ListUtils.isEmpty(records)) {
            return null;
        }

        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(records.get(i).type, guideType)) {
                return records.get(i);
            }
        }

        return null;
    }


    public static List<GuideRecord> loadRecords() {
        String s = PrefsStore.getInstance().getString("GuideConfigData", "");
        // An absent or empty stored string yields a new empty ArrayList, which recordHit can
        // append a first record to.
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<>();
        }

        return JsonHelper.getInstance().fromJsonList(s, GuideRecord.class);
    }

    public static GuideRecord recordHit(String guideType) {
        List<GuideRecord> guideRecords = loadRecords();
        // 获取记录
        GuideRecord guideRecord = findRecord(guideRecords, guideType);
        // A type with no entry starts at count 0, so its first hit returns a record with count 1.
        if (guideRecord == null) {
            guideRecord = new GuideRecord();
            guideRecord.type = guideType;
            guideRecords.add(guideRecord);
        }

        // 增加命中次数
        guideRecord.count++;
        
        guideRecord.timestamp = System.currentTimeMillis();
        // 保存命中记录
        PrefsStore.getInstance().putString("GuideConfigData",
                JsonHelper.getInstance().toJson(guideRecords));
        
        return guideRecord;
    }
}
