// Stand-in for Google Play services' ConnectionResult: only the constant this app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
