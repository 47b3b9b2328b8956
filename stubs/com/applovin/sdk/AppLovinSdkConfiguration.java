// Stand-in for the AppLovin MAX ad SDK (ad services aren't rebuilt): the configuration that
// initializeSdk hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
