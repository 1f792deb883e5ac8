/*
 * Gson-mapped response whose danmuku field holds rows of strings. formatData turns each row into a
 * DanmuItem, reading time, content and color from the column positions supplied by DanmuNetConfig.
 */
package com.galvivo.danmu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.data.ColorSpec;
import app.data.DanmuItem;

public class OtherDanmuResp implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("danum")
    @Expose
    private int danum;
    @SerializedName("danmuku")
    @Expose
    private ArrayList<ArrayList<String>> danmuList;

    public ArrayList<DanmuItem> formatData(DanmuNetConfig netConfig) {
        ArrayList<DanmuItem> items = new ArrayList<>();
        // An empty or missing list, or a missing config, yields an empty list, never null.
        if (danmuList == null || danmuList.isEmpty()) {
            return items;
        }
        if (netConfig == null) {
            return items;
        }
        // Ids start at the current time in seconds and rise by one per kept row, e.g. a base of
        // 1700 gives 1700 and 1701 to the first two valid rows.
        int danmuId = (int) (System.currentTimeMillis() / 1000); 
        int index = 0;

        for (ArrayList<String> list: danmuList) {
            // Rows with fewer than five fields are skipped and use no id.
            if (list == null || list.size() < 5) {
                continue;
            }
            DanmuItem danmuItem = new DanmuItem();
            danmuItem.setDanmuId(danmuId + index++);
            try {
                // A time that fails to parse is logged and left unset while the row is still
                // added; 12.5 rounds to 13.
                float fDanmuTime = Float.parseFloat(list.get(netConfig.getDanmuTimeIndex()));
                int danmuTime = Math.round(fDanmuTime);
                danmuItem.setDanmuTime(danmuTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            danmuItem.setDanmuContent(list.get(netConfig.getDanmuContentIndex()));
            // The color text goes through ColorSpec and is stored as JSON in the item's
            // attributes.
            ColorSpec colorSpec = new ColorSpec(list.get(netConfig.getDanmuColorIndex()));
            danmuItem.setDanmuAttrs(colorSpec.toJson());
            items.add(danmuItem);
        }

        return items;
    }

    public ArrayList<ArrayList<String>> getDanmuList() {
        return danmuList;
    }

}
