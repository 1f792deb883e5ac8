/*
 * Declares two click hooks, one bare and one taking a text label.
 */
package com.ss.android.downloadlib.addownload.compliance;

/**
 * 应用合规按钮点击回调接口
 */
public interface ClickCallback {

  void onClick();

  void onClickWithLabel(String label);
}
