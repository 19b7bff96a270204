// Stand-in for the ad network SDK's start-up call: there is nothing to start here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds
{
    public static void initialize( Context context )
    {
    }
}
