/*
 * Gson maps the envelope and turns each data element into a ListBean that describes one invitee;
 * only the time field gets a default value.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** People the user invited (/api/v2/invite/getList?status=): {code, msg, data:[...]}. */
public class RespInviteList {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<ListBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getData() {
        return data;
    }

    /** One invitee: where they came from (ip), when (milliseconds, as text) and the coins earned. */
    public static class ListBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("ip")
        private String ip;
        @SerializedName("createTime")
        private String createTime;
        /**
         * bounty is a double, so fractional coin amounts keep their decimals.
         */
        @SerializedName("bounty")
        private double bounty;
        /**
         * status reads as 0 when its key is absent.
         */
        @SerializedName("status")
        private int status;

        public int getId() {
            return id;
        }

        public String getIp() {
            return ip;
        }

        public String getCreateTime() {
            // A missing createTime gives "0" rather than null, so a numeric parse such as
            // Long.parseLong(getCreateTime()) returns 0 instead of failing on null.
            return createTime == null ? "0" : createTime;
        }

        public double getBounty() {
            return bounty;
        }

        public int getStatus() {
            return status;
        }
    }
}
