/*
 * Keeps a local SQLite copy of the category list and the user's favourite wallpapers.
 * storeCategories replaces the categories table as a whole, and getCategories reads it back.
 * Favourites are wallpapers rows with type 'fav', added, tested and deleted by wallpaper id. Reads
 * map columns by position, so the column order in onCreate must match the Category and Wallpaper
 * constructor arguments.
 */
package com.ixvaro.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvaro.items.Category;
import com.ixvaro.items.Wallpaper;

import java.util.ArrayList;

public class AppDatabase extends SQLiteOpenHelper
{
    public AppDatabase( Context context )
    {
        // File wallpapers.db at version 1; onCreate builds the tables the first time the database
        // is opened.
        super( context , "wallpapers.db" , null , 1 );
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        db.execSQL( "CREATE TABLE categories (id TEXT, name TEXT, image TEXT)" );
        // type records which list a row belongs to. Within this class, addFavourite is the only
        // writer, and it writes 'fav'.
        db.execSQL( "CREATE TABLE wallpapers (id TEXT, cid TEXT, name TEXT, image TEXT, orientation TEXT, color TEXT, type TEXT)" );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db , int oldVersion , int newVersion )
    {
    }

    public void storeCategories( ArrayList<Category> categories )
    {
        // Deleting first leaves the table holding exactly the last stored list. Duplicates within
        // that list are kept, since the table has no key.
        getWritableDatabase().delete( "categories" , null , null );
        for( Category category : categories )
        {
            getWritableDatabase().execSQL( "INSERT INTO categories VALUES (?, ?, ?)" , new Object[]{ category.getId() , category.getName() , category.getImage() } );
        }
    }

    public ArrayList<Category> getCategories()
    {
        ArrayList<Category> categories = new ArrayList<Category>();
        Cursor cursor = getReadableDatabase().rawQuery( "SELECT * FROM categories" , null );
        while( cursor.moveToNext() )
        {
            // Columns 0 to 2 are id, name and image, as created in onCreate.
            categories.add( new Category( cursor.getString( 0 ) , cursor.getString( 1 ) , cursor.getString( 2 ) ) );
        }
        cursor.close();
        return categories;
    }

    // An empty cid or colour matches any.
    public ArrayList<Wallpaper> getWallpapers( String from , String cid , String orientation , String color )
    {
        ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
        // The test ? IN ('', cid) holds when the argument is empty or equals the column, so
        // getWallpapers("fav", "", "portrait", "") returns every portrait favourite. type and
        // orientation are always compared exactly.
        Cursor cursor = getReadableDatabase().rawQuery( "SELECT * FROM wallpapers WHERE type = ? AND orientation = ? AND ? IN ('', cid) AND ? IN ('', color)" , new String[]{ from , orientation , cid , color } );
        while( cursor.moveToNext() )
        {
            wallpapers.add( new Wallpaper( cursor.getString( 0 ) , cursor.getString( 1 ) , cursor.getString( 2 ) , cursor.getString( 3 ) , cursor.getString( 4 ) , cursor.getString( 5 ) ) );
        }
        cursor.close();
        return wallpapers;
    }

    public boolean isFavourite( String id )
    {
        // Counts matching rows, so a wallpaper added twice still reads as a favourite until
        // removeFavourite deletes both rows at once.
        return DatabaseUtils.queryNumEntries( getReadableDatabase() , "wallpapers" , "type = 'fav' AND id = ?" , new String[]{ id } ) > 0;
    }

    public void addFavourite( Wallpaper w )
    {
        getWritableDatabase().execSQL( "INSERT INTO wallpapers VALUES (?, ?, ?, ?, ?, ?, 'fav')" ,
                new Object[]{ w.getId() , w.getCid() , w.getName() , w.getImage() , w.getOrientation() , w.getColor() } );
    }

    public void removeFavourite( String id )
    {
        getWritableDatabase().delete( "wallpapers" , "type = 'fav' AND id = ?" , new String[]{ id } );
    }
}
