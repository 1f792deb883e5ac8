/*
 * Gson maps the upload answer's code, msg and items fields; each Item holds one stored file's url
 * and name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The answer of an upload (/api/upload/doUpload.do): the stored files with their addresses. */
public class UploadResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("items")
    private List<Item> items;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Never null. */
    public List<Item> getItems() {
        // When the items field is absent, each call returns a new empty list, so anything added to
        // it is not kept.
        return items == null ? new ArrayList<>() : items;
    }

    public static class Item {
        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
