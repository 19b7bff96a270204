// Stand-in for the ad network SDK's start-up call: nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds
{
    public static void initialize( Context context )
    {
    }
}
