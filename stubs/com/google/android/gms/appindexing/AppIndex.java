// Plain stand-in for Google app indexing's AppIndex, written for this app: indexes nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
}
