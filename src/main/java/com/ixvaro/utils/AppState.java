/*
 * Process-wide mutable lists and flags shared between screens: MainActivity fills colorList, and
 * the wallpaper fragment fills wallpaperList for the details activity to index.
 */
package com.ixvaro.utils;

import com.ixvaro.items.Wallpaper;

import java.util.ArrayList;

public class AppState
{
    public static boolean colorsEnabled = true;
    public static boolean favTabsEnabled = true;
    public static ArrayList<String> colorList = new ArrayList<String>();
    public static ArrayList<Wallpaper> wallpaperList = new ArrayList<Wallpaper>();
}
