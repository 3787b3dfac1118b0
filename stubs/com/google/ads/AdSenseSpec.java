// Stand-in for the AdSense for Mobile Apps SDK's ad request; no registry serves that SDK and ads
// are not rebuilt. It only keeps the values that the app sets.
package com.google.ads;

public class AdSenseSpec {
  public enum AdType {
    TEXT
  }

  private final String mClientId;
  private String mCompanyName;
  private String mAppName;
  private String mKeywords;
  private String mChannel;
  private AdType mAdType;
  private boolean mAdTestEnabled;

  public AdSenseSpec(String clientId) {
    mClientId = clientId;
  }

  public AdSenseSpec setCompanyName(String companyName) {
    mCompanyName = companyName;
    return this;
  }

  public AdSenseSpec setAppName(String appName) {
    mAppName = appName;
    return this;
  }

  public AdSenseSpec setKeywords(String keywords) {
    mKeywords = keywords;
    return this;
  }

  public AdSenseSpec setChannel(String channel) {
    mChannel = channel;
    return this;
  }

  public AdSenseSpec setAdType(AdType adType) {
    mAdType = adType;
    return this;
  }

  public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
    mAdTestEnabled = adTestEnabled;
    return this;
  }
}
