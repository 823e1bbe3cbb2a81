// Stand-in for the Baidu location client: reports Android's newest last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** start() and requestLocation() post the fix to the listeners on the main thread; without a fix nothing is posted. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The options are ignored, unlike the Baidu client, which applies them; here there is no
     * periodic scanning and no coordinate conversion, so coordinates stay as Android reports them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        if (best == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best.getTime()));
        final BDLocation location = new BDLocation(best.getLatitude(), best.getLongitude(), time);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
        });
    }
}
