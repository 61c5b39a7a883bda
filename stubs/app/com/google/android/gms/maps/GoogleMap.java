// Stand-in for Google Play services' GoogleMap (a map renderer, not rebuilt here): it draws nothing and keeps what it is told.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    private int mapType = 1;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition;

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
