/*
 * Plain holder pairing a Bitmap with its image code string and a flag marking it as an old image;
 * the setters store what they get, including null.
 */
package com.telranix.battery.bean;

import android.graphics.Bitmap;

public class ModeImage {
    private Bitmap bitmap;
    private String imageCode;
    private boolean imageIsOld;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }


    public boolean getImageIsOld() {
        return imageIsOld;
    }

    public void setImageIsOld(boolean imageIsOld) {
        this.imageIsOld = imageIsOld;
    }

}
