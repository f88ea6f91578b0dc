/*
 * Holds an app's label and icon Drawable, set by the constructor and kept in public fields that
 * can be changed later.
 */
package com.dorvevo.marketmob.install;

import android.graphics.drawable.Drawable;

public class AppDetail{
    public Drawable icon;
    public CharSequence label;
    public AppDetail(CharSequence label,Drawable icon){
        this.label=label;
        this.icon=icon;
    }
    @Override
    public String toString() {
        return "AppDetail [icon=" + icon + ", label=" + label + "]";
    }
    
}
