// Stand-in for the TakePhoto library's TakePhotoOptions, written for this app.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public void setCorrectImage(boolean correctImage) {
        this.correctImage = correctImage;
    }

    public static class Builder {
        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
