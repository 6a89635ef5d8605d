/*
 * Exposes the advertised app's compliance details: version, developer, update time, permission
 * link and privacy link. Each getter reads the ad's adInfo field at call time, so the values
 * follow any later reassignment of that field.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ComplianceInfo;

class ComplianceInfoImpl implements ComplianceInfo {

    public final BaseNativeAdImpl baseAd;

    public ComplianceInfoImpl(BaseNativeAdImpl nativeAdBean) {
        this.baseAd = nativeAdBean;
    }

    @Override
    public String getAppVersion() {
        return baseAd.adInfo.getAppVersion();
    }

    @Override
    public String getDeveloperName() {
        return baseAd.adInfo.getDeveloper();
    }

    @Override
    public String getLastUpdateTime() {
        return baseAd.adInfo.getAppUpdateTime();
    }

    @Override
    public String getPermissionUrl() {
        return baseAd.adInfo.getPermissionDescUrl();
    }

    @Override
    public String getPrivacyUrl() {
        return baseAd.adInfo.getPrivacyPolicyUrl();
    }
}
