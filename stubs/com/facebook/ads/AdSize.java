// Stand-in for the ad network SDK's banner sizes.
package com.facebook.ads;

public class AdSize
{
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
