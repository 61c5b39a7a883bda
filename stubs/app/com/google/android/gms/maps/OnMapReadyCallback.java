// Stand-in for Google Play services' maps (a map renderer, not rebuilt here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
