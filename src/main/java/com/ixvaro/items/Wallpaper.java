/*
 * Adds to Category the owning category id, an orientation string and a colour string. The
 * constructor takes its arguments in the order of the wallpapers table columns, which AppDatabase
 * relies on when reading rows by position.
 */
package com.ixvaro.items;

public class Wallpaper extends Category
{
    private String cid;
    private String orientation;
    private String color;

    public Wallpaper( String id , String cid , String name , String image , String orientation , String color )
    {
        super( id , name , image );
        this.cid = cid;
        this.orientation = orientation;
        this.color = color;
    }

    public String getCid()
    {
        return cid;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public String getColor()
    {
        return color;
    }
}
