// Stand-in for the ad network SDK's banner: a plain grey strip that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView( Context context , String placementId , AdSize size )
    {
        super( context );
        setBackgroundColor( Color.LTGRAY );
        setHeight( (int) ( 50 * context.getResources().getDisplayMetrics().density ) );
    }

    public void loadAd()
    {
    }

    public void destroy()
    {
    }
}
