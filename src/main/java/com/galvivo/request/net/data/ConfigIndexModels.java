package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hot actors or tags of the home page (config config.index.actors, config.index.tags; also the
 * answer of the "all actors / tags" page): a switch and a list of names with covers.
 */
public class ConfigIndexModels {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("list")
    private ArrayList<TagListBean> list;

    public boolean isEnable() {
        return enable;
    }

    public ArrayList<TagListBean> getList() {
        return list;
    }

    /**
     * One actor or tag. type (0 actor, 1 tag, -1 the "more" entry), resId (a local icon) and
     * selected are set by the views.
     */
    public static class TagListBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        private transient int type;
        private transient int resId;
        private transient boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
