// Stand-in for the Kochava tracker SDK's attribution callback, which no registry here serves.
package com.kochava.base;

public interface AttributionUpdateListener {

    void onAttributionUpdated(String attribution);
}
