// Stand-in for the AppLovin MAX ad SDK (ad services aren't rebuilt): the ad a callback names.
package com.applovin.mediation;

public interface MaxAd {
}
