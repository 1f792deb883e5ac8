/*
 * Static helpers that send compliance and dialog analytics through EventSender, building an ad
 * model from AdModelCache by fallback id unless the caller supplies one. Error reports put the
 * code in a JSON extra under "error_code". Dialog clicks first hand the action label to the
 * model's state, then send a fixed "lp_app_dialog_click" event to the session.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.bytedance.sdk.component.utils.mq;

import app.ad.download.AdModelCache;
import app.ad.download.DownloadItemWrapper;

import app.velralor.EventSender;

import org.json.JSONObject;

class ComplianceEvents {
  /**
   * 应用合规错误事件
   *
   * @param errorCode 错误码
   * @param appId 应用id
   */
  public static void reportError(int errorCode, long appId) {
    JSONObject extraObject = new JSONObject();
    // A putOpt failure is only logged; the event is still sent with whatever the extra holds.
    try {
      extraObject.putOpt("error_code", errorCode);
    } catch (Exception e) {
      mq.d(e);
    }
    EventSender.getInstance().sendEvent(
        "lp_compliance_error",
        extraObject,
        AdModelCache.getInstance().buildAdModelInfo(appId));
  }

  /**
   * 应用合规错误事件
   *
   * @param errorCode 错误码
   */
  public static void reportErrorWithSession(int errorCode, DownloadItemWrapper adModelInfo) {
    JSONObject extraObject = new JSONObject();
    try {
      extraObject.putOpt("error_code", errorCode);
    } catch (Exception e) {
      mq.d(e);
    }
    EventSender.getInstance().sendEvent(
        "lp_compliance_error",
        extraObject,
        adModelInfo);
  }

  public static void reportDialogClick(String action, long fallbackId) {
    DownloadItemWrapper adModelInfoAdapter = AdModelCache.getInstance()
            .buildAdModelInfo(fallbackId);
    // Clicks for an incomplete model are dropped: neither the state nor the session sees them.
    if (adModelInfoAdapter.isIncomplete()) return;
    adModelInfoAdapter.state.onClickWithLabel(action);
    EventSender.getInstance().sendEventToSession("lp_app_dialog_click", adModelInfoAdapter);
  }

  public static void reportEventToSession(String event, DownloadItemWrapper adModelInfoAdapter) {
    EventSender.getInstance().sendEventToSession(event, adModelInfoAdapter);
  }

  public static void reportEvent(String event, long fallbackId) {
    // Sends with a null extra.
    reportEventWithExtra(event, null, fallbackId);
  }

  public static void reportEventWithExtra(String event, JSONObject extra, long fallbackId) {
    EventSender.getInstance().sendEvent(
        event,
        extra,
        AdModelCache.getInstance().buildAdModelInfo(fallbackId));
  }
}
