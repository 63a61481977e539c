// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. It answers
// from the phone's own location service: start() delivers one fix, the newest last known location
// of any provider (0,0 when there is none or no permission), with province, city and district
// from the Geocoder when the address is asked for and one is found. The fix comes on the main
// thread after start() returns, unless stop() comes first.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = locate();
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }

    private BDLocation locate() {
        BDLocation fix = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) return fix;
        fix.setLatitude(best.getLatitude());
        fix.setLongitude(best.getLongitude());
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality());
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        return fix;
    }

    public void stop() {
        started = false;
    }
}
