// Plain stand-in for Google Play services' Api handle, written for this app.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
