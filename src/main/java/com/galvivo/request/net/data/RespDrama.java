/*
 * Gson reads the envelope into code and msg and the nested data object into DataBean, whose list
 * holds the titles of one page. setData and setList let a caller replace the page or its titles
 * after parsing.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of titles from /api/v3/drama/list (and the "security" list): {code, msg, data:{list,
 * total, page, pagesize}}.
 */
public class RespDrama {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Success means exactly code 200; any other code, including a missing one that reads as 0,
     * counts as failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<DramaBean> list;
        /**
         * total, page and pagesize each read as 0 when their key is absent.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("page")
        private int page;
        @SerializedName("pagesize")
        private int pagesize;

        public List<DramaBean> getList() {
            return list;
        }

        public void setList(List<DramaBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }
    }
}
