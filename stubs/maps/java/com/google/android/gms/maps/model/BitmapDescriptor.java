// Google Maps stand-in (stubs/maps), not Google's library: a marker's icon, here only a default marker's hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
