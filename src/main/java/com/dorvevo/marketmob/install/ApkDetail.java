/*
 * Plain holder for an icon resource id, a label resource id and an unlocalized label, all printed
 * by toString.
 */
package com.dorvevo.marketmob.install;

public final class ApkDetail{
    public int icon;
    public int labelRes;
    public CharSequence nonLocalizedLabel;
    @Override
    public String toString() {
        return "ApkDetail [icon=" + icon + ", labelRes=" + labelRes + ", nonLocalizedLabel=" + nonLocalizedLabel + "]";
    }
}
