/*
 * Returns a map from SDK name to its version string.
 */
package com.bytedance.frankie;

import java.util.Map;

/**
 * Names SDKs and their versions, so patches can be picked for them.
 */
public interface SdkVersionMapProvider {

    Map<String, String> getSdkVersionMap();
}
