/*
 * Models the configuration stored under one config key: read() asks ConfigManager for the object
 * at "config.main.sign" as this class. The top level holds button text, an image, an image link
 * and a message, plus a list of CldListBean entries. Each entry carries its own title,
 * description, links, button text and enabled flag. The Gson annotation strings, not the Java
 * names, decide which JSON keys fill each field, so a field can be renamed only if its annotation
 * value stays the same.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.config.ConfigManager;

public class ConfigSignModel {
    @SerializedName("btnTxt")
    private String btnTxt;
    @SerializedName("cldList")
    private List<CldListBean> cldList;
    @SerializedName("img")
    private String img;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("msg")
    private String msg;

    /**
     * Nothing is cached in this class, so every call queries ConfigManager again with the key and
     * the target class, passing null as the last argument of getObject.
     */
    public static ConfigSignModel read() {
        return ConfigManager.getInstance().getObject("config.main.sign", ConfigSignModel.class, null);
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public List<CldListBean> getCldList() {
        return cldList;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setCldList(List<CldListBean> cldList) {
        this.cldList = cldList;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One element of the cldList array, filled by Gson through the annotated keys. A key missing
     * from the JSON leaves its field at the Java default: null for the strings and false for
     * cldEnable.
     */
    public static class CldListBean {
        @SerializedName("cldBtnText")
        private String cldBtnText;
        @SerializedName("cldBtnUrl")
        private String cldBtnUrl;
        @SerializedName("cldDes")
        private String cldDes;
        /**
         * A primitive boolean, so an entry whose JSON has no "cldEnable" key reads as disabled
         * rather than null.
         */
        @SerializedName("cldEnable")
        private boolean cldEnable;
        @SerializedName("cldTitle")
        private String cldTitle;
        @SerializedName("cldUrl")
        private String cldUrl;

        public String getCldBtnText() {
            return cldBtnText;
        }

        public String getCldBtnUrl() {
            return cldBtnUrl;
        }

        public String getCldDes() {
            return cldDes;
        }

        public String getCldTitle() {
            return cldTitle;
        }

        public String getCldUrl() {
            return cldUrl;
        }

        public boolean isCldEnable() {
            return cldEnable;
        }

        public void setCldBtnText(String cldBtnText) {
            this.cldBtnText = cldBtnText;
        }

        public void setCldBtnUrl(String cldBtnUrl) {
            this.cldBtnUrl = cldBtnUrl;
        }

        public void setCldDes(String cldDes) {
            this.cldDes = cldDes;
        }

        public void setCldEnable(boolean cldEnable) {
            this.cldEnable = cldEnable;
        }

        public void setCldTitle(String cldTitle) {
            this.cldTitle = cldTitle;
        }

        public void setCldUrl(String cldUrl) {
            this.cldUrl = cldUrl;
        }
    }
}
