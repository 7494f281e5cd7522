// Plain stand-in for Umeng share's UMImage, written for this app: holds the image file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
