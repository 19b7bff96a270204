/*
 * Robolectric test that starts the app, shows a category list, and saves the whole window as a
 * PNG; native graphics mode makes the bitmap hold real drawn pixels.
 */
package com.ixvaro.stockwallpapershdfree;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start example: MainActivity's screen, written to target/start.png.
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class StartExample extends AppTest
{
    public StartExample() throws Exception
    {
    }

    @Test
    public void start() throws Exception
    {
        startApp( R.id.frame_layout );
        list( R.id.rv_cat , 3 );
        View screen = activity.getWindow().getDecorView();
        // Without the drawing cache enabled, getDrawingCache returns null and the next line would
        // throw.
        screen.setDrawingCacheEnabled( true );
        // PNG is lossless, so the quality 100 is ignored; the target folder must already exist or
        // FileOutputStream throws.
        screen.getDrawingCache().compress( Bitmap.CompressFormat.PNG , 100 , new FileOutputStream( "target/start.png" ) );
    }
}
