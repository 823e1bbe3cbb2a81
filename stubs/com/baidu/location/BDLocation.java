// Stand-in for the Baidu location SDK's fix; address and city are empty, as nothing here resolves them.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String time;

    public BDLocation() {
        this(0, 0, "");
    }

    BDLocation(double latitude, double longitude, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
