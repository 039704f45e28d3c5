// Stand-in for the Baidu location SDK (a device location service): only the member the code calls.
package com.baidu.location;

public class LocationClient {

    /**
     * Does nothing here; the SDK's stop ends the location service.
     */
    public void stop() {
    }
}
