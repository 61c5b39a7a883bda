// Stand-in for Google Play services' FusedLocationProviderClient (a Google service, not rebuilt here); the app reads its positions from LocationManager.
package com.google.android.gms.location;

public class FusedLocationProviderClient {
}
