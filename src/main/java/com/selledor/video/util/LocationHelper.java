package com.selledor.video.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.selledor.video.SelleDorApp;

public class LocationHelper {

    /**
     * The last location the system knows from the network provider, or null without location
     * permission (the manifest asks for none) or a known location.
     */
    public static Location getLocation() {
        Context context = SelleDorApp.getInstance();
        if (context == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
