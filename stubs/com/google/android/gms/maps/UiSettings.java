// Stand-in for the Google Maps UiSettings: keeps the one setting this app changes.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
