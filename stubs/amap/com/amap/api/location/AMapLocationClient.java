/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which needs AMap's positioning
 * server and a device. It takes the position from Android's LocationManager (GPS and network
 * providers) and the address from android.location.Geocoder. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Requests updates from each enabled provider among GPS and network, delivers the first cached fix
 * it finds straight away, and reports error 12 when neither could start; coordinates stay in the
 * WGS-84 system Android providers give, unlike the AMap SDK, which returns GCJ-02 coordinates
 * within mainland China.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private final Geocoder geocoder;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        boolean started = false;
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, fixes, Looper.getMainLooper());
                    started = true;
                    if (last == null) {
                        last = manager.getLastKnownLocation(provider);
                    }
                }
            } catch (SecurityException e) {
                // no location permission: reported below as an error
            }
        }
        if (!started) {
            listener.onLocationChanged(new AMapLocation(new Location("none"), 12, null));
        } else if (last != null) {
            deliver(last);
        }
    }

    public void onDestroy() {
        manager.removeUpdates(fixes);
    }

    private void deliver(Location location) {
        String address = null;
        if (option.needAddress) {
            try {
                List<android.location.Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder: the fix goes without an address
            }
        }
        if (option.onceLocation) {
            manager.removeUpdates(fixes);
        }
        listener.onLocationChanged(new AMapLocation(location, 0, address));
    }
}
