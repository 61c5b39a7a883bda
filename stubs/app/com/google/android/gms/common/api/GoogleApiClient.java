// Stand-in for Google Play services' GoogleApiClient (a Google service, not rebuilt here): it only keeps whether it was connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean connected;

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void connect() {
        connected = true;
    }

    public void reconnect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
