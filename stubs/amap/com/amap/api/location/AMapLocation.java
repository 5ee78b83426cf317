/*
 * Stand-in for the AMap location SDK: a position fix with AMap's error code and address.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String address;

    AMapLocation(Location location, int errorCode, String address) {
        super(location);
        this.errorCode = errorCode;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }
}
