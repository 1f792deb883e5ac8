// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();
    String getAuthorName();
    long getPackageSizeBytes();
    String getPermissionsUrl();
    String getPrivacyAgreement();
    String getVersionName();
    String getDescriptionUrl();
}
