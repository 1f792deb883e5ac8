package com.qq.e.ads.cfg;

/**
 * STAND-IN for DownAPPConfirmPolicy of Tencent's GDT ad SDK (com.qq.e), which no registry reachable
 * here serves: whether a download ad asks before downloading.
 */
public enum DownAPPConfirmPolicy {
    Default,
    NOConfirm
}
