package com.huijin.ads.enity;

/**
 * STAND-IN for AdsResourceEnum of the "huijin" ads wrapper library (the kind of ad slot an event
 * comes from), which no registry serves. Only the constants the app names.
 */
public enum AdsResourceEnum {
    CSJ_SPLASH,
    CSJ_INTERSTITIAL,
    CSJ_REWARD,
    CSJ_FEED
}
