// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
