/*
 * Runs the same server exchange as CategoryLoadTask but parses the "wallpapers" array into
 * Wallpaper objects and reports them to a WallpaperLoadListener. The parent is given a null
 * CategoryLoadListener, and its onPreExecute and onPostExecute call that listener, so both are
 * overridden to use this class's own. The overridden read fills the wallpapers field and stores
 * nothing in the database.
 */
package com.ixvaro.tasks;

import android.content.Context;

import com.ixvaro.interfaces.WallpaperLoadListener;
import com.ixvaro.items.Wallpaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class WallpaperLoadTask extends CategoryLoadTask
{
    private WallpaperLoadListener listener;
    private ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

    public WallpaperLoadTask( Context context , WallpaperLoadListener listener , String request )
    {
        super( context , null , request );
        this.listener = listener;
    }

    @Override
    protected void onPreExecute()
    {
        listener.onStart();
    }

    @Override
    protected void read( JSONObject answer ) throws Exception
    {
        ArrayList<Wallpaper> read = new ArrayList<Wallpaper>();
        JSONArray items = answer.optJSONArray( "wallpapers" );
        // A missing array leaves the list empty. A missing field in any element throws, and the
        // task then reports status "0". The status key itself is not required by this read.
        for( int i = 0; items != null && i < items.length(); i++ )
        {
            JSONObject item = items.getJSONObject( i );
            read.add( new Wallpaper( item.getString( "id" ) , item.getString( "cid" ) , item.getString( "name" ) ,
                    item.getString( "image" ) , item.getString( "orientation" ) , item.getString( "color" ) ) );
        }
        wallpapers = read;
    }

    @Override
    protected void onPostExecute( JSONObject answer )
    {
        listener.onEnd( answer.optString( "status" , "0" ) , answer.optString( "code" ) , answer.optString( "message" ) , wallpapers );
    }
}
