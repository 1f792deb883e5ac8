package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's powers from the points service (/api/power/userpowerlist): the permission types held
 * (1 = no ads) and the equities with their expiry.
 */
public class IntegralUserPowerBean {

    @SerializedName("list")
    private List<Integer> list;
    @SerializedName("listDetail")
    private List<EquityBean> listDetail;

    public List<Integer> getList() {
        return list;
    }

    public List<EquityBean> getListDetail() {
        return listDetail;
    }
}
