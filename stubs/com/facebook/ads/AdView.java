// Stand-in for the ad network SDK's banner: a grey "Ad" strip that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView( Context context , String placementId , AdSize size )
    {
        super( context );
        setText( "Ad" );
        setGravity( Gravity.CENTER );
        setBackgroundColor( Color.LTGRAY );
        setHeight( (int) ( 50 * context.getResources().getDisplayMetrics().density ) );
    }

    public void loadAd()
    {
    }
}
