// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
