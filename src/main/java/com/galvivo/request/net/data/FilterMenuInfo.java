/*
 * Gson model of one category's filter options, each arriving as a single comma-separated string.
 * Callers must run init after parsing, because the getters only return the arrays that init fills;
 * before init, every getter returns null. init passes each string through split, which yields a
 * trimmed array without empty entries, or null.
 */
package com.galvivo.request.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Filter choices of a category (api/ex/v3/drama/typeExtend?cate=): each field is a list of names
 * separated by commas (order, class, area, language, star, director, state, version, year).
 * init splits them into the arrays the filter bar shows; an empty field gives null (no group).
 */
public class FilterMenuInfo {

    @SerializedName("orderBy")
    private String orderBy;
    /**
     * Renamed because class is a Java keyword.
     */
    @SerializedName("class")
    private String clazz;
    @SerializedName("area")
    private String area;
    @SerializedName("lang")
    private String lang;
    @SerializedName("star")
    private String star;
    @SerializedName("director")
    private String director;
    @SerializedName("state")
    private String state;
    @SerializedName("version")
    private String version;
    @SerializedName("year")
    private String year;

    /**
     * Transient, so Gson neither reads nor writes these arrays; they are filled only by init.
     */
    private transient String[] arrOrderBy;
    private transient String[] arrClass;
    private transient String[] arrArea;
    private transient String[] arrLang;
    private transient String[] arrStar;
    private transient String[] arrDirector;
    private transient String[] arrState;
    private transient String[] arrVersion;
    private transient String[] arrYear;

    public void init() {
        arrOrderBy = split(orderBy);
        arrClass = split(clazz);
        arrArea = split(area);
        arrLang = split(lang);
        arrStar = split(star);
        arrDirector = split(director);
        arrState = split(state);
        arrVersion = split(version);
        arrYear = split(year);
    }

    private static String[] split(String value) {
        // Null, empty or whitespace-only input gives null, so that group is left out.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return null;
        }
        // Splits on ASCII or full-width commas and drops the spaces around them; for example "A,
        // B，,C" gives [A, B, "", C].
        String[] parts = value.trim().split("\\s*[,，]\\s*");
        // Counts the non-empty parts first so the result array is sized exactly; the example above
        // yields [A, B, C].
        int count = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                count++;
            }
        }
        String[] result = new String[count];
        int i = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                result[i++] = part;
            }
        }
        // Input made only of commas has no non-empty parts and returns null rather than an empty
        // array.
        return count == 0 ? null : result;
    }

    public String[] getArrOrderBy() {
        return arrOrderBy;
    }

    public String[] getArrClass() {
        return arrClass;
    }

    public String[] getArrArea() {
        return arrArea;
    }

    public String[] getArrLang() {
        return arrLang;
    }

    public String[] getArrStar() {
        return arrStar;
    }

    public String[] getArrDirector() {
        return arrDirector;
    }

    public String[] getArrState() {
        return arrState;
    }

    public String[] getArrVersion() {
        return arrVersion;
    }

    public String[] getArrYear() {
        return arrYear;
    }
}
