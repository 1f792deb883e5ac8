/*
 * Holds task outcome totals, counts of failed, processing and successful items plus a reward sum,
 * filled by Gson from the annotated keys and exposed through plain accessors.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

public class RespStatistic {
    @SerializedName("failedCount")
    private int failedCount;
    @SerializedName("processingCount")
    private int processingCount;
    @SerializedName("successCount")
    private int successCount;
    /**
     * A float keeps about seven significant digits, so a reward of 123456.78 is stored as
     * 123456.78125.
     */
    @SerializedName("totalReward")
    private float totalReward;

    public int getFailedCount() {
        return failedCount;
    }

    public int getProcessingCount() {
        return processingCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public float getTotalReward() {
        return totalReward;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setProcessingCount(int processingCount) {
        this.processingCount = processingCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setTotalReward(float totalReward) {
        this.totalReward = totalReward;
    }
}
