package com.zendanex.koala.config.module;

/**
 * Told each time a fetched remote config has been stored.
 */
public interface RemoteConfigListener {

    void onConfigStored();
}
