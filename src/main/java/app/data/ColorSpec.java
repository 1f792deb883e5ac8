/*
 * Holds a color string and a level, converted to and from JSON with the short keys "l" and "c"
 * through the shared Gson from JsonHelper.
 */
package app.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

import json.JsonHelper;

public class ColorSpec {

    @Expose
    @SerializedName("l")
    public int level = 1;

    @Expose
    @SerializedName("c")
    public String color;

    /**
     * Null or empty input, or any parse exception, yields a default white spec rather than null.
     */
    public static ColorSpec fromJson(String s) {
        if (TextUtils.isEmpty(s)) {
            return new ColorSpec();
        }
        try {
            return JsonHelper.getGson().fromJson(s, ColorSpec.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ColorSpec();
    }

    public ColorSpec() {
        this("#ffffff");
    }

    /**
     * Level becomes a random value from 1 to 10, replacing the field's initial 1.
     */
    public ColorSpec(String color) {
        this.level = new Random().nextInt(10) + 1;
        this.color = color;
    }

    public String toJson() {
        return JsonHelper.getGson().toJson(this);
    }
}
