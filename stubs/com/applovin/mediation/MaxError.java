// Stand-in for the AppLovin MAX ad SDK (ad services aren't rebuilt): a failure a callback names.
package com.applovin.mediation;

public interface MaxError {
}
