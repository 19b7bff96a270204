/*
 * Gives the current screen orientation as the app's landscape or portrait string resource; any
 * configuration other than landscape maps to portrait.
 */
package com.ixvaro.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixvaro.stockwallpapershdfree.R;

public class DeviceInfo
{
    private Context context;

    public DeviceInfo( Context context )
    {
        this.context = context;
    }

    public String getOrientation()
    {
        return context.getString( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.string.landscape : R.string.portrait );
    }
}
