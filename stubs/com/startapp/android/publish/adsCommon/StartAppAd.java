// Stand-in for the second ad SDK's interstitial: it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd
{
    public StartAppAd( Context context )
    {
    }
}
