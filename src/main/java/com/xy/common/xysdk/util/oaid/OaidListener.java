/*
 * Receives the OAID, with an empty string meaning none was obtained.
 */
package com.xy.common.xysdk.util.oaid;

public interface OaidListener {

    void onGetOaid(String oaid);
}
