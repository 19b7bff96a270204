/*
 * Receives the start and the result of a wallpaper load, with the parsed wallpapers.
 */
package com.ixvaro.interfaces;

import com.ixvaro.items.Wallpaper;

import java.util.ArrayList;

public interface WallpaperLoadListener
{
    void onStart();

    void onEnd( String status , String code , String message , ArrayList<Wallpaper> wallpapers );
}
