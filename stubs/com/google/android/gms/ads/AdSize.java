// Stand-in for the ads SDK's banner sizes: only SMART_BANNER.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
