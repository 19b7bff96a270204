/*
 * Reuses the category row, the filtering and the id lookup for wallpapers. It adds a thumbnail
 * height that depends on orientation, plus click handling. Each created row gets this adapter as
 * its click listener. onClick turns the clicked row into its adapter position and passes that to
 * the ItemClickListener given at construction.
 */
package com.ixvaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.interfaces.ItemClickListener;
import com.ixvaro.items.Wallpaper;
import com.ixvaro.stockwallpapershdfree.R;

import java.util.ArrayList;

public class WallpaperAdapter extends CategoryAdapter implements View.OnClickListener
{
    private String orientation;
    private ItemClickListener listener;

    public WallpaperAdapter( Context context , String orientation , ArrayList<Wallpaper> wallpapers , ItemClickListener listener )
    {
        super( context , wallpapers );
        this.orientation = orientation;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int viewType )
    {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder( parent , viewType );
        // Landscape gives 90 dp and any other orientation string gives 160 dp. At density 3.0 that
        // is 270 or 480 pixels.
        int height = orientation.equals( context.getString( R.string.landscape ) ) ? 90 : 160;
        holder.itemView.findViewById( R.id.iv_item ).getLayoutParams().height = (int) ( height * context.getResources().getDisplayMetrics().density );
        holder.itemView.setOnClickListener( this );
        return holder;
    }

    @Override
    public void onClick( View view )
    {
        // The row's parent is the RecyclerView. The position comes from getChildAdapterPosition,
        // which yields RecyclerView.NO_POSITION for a row no longer bound, and it is passed on as
        // is.
        listener.onClick( ( (RecyclerView) view.getParent() ).getChildAdapterPosition( view ) );
    }

    public String getWallpaperId( int position )
    {
        // Indexes the filtered list, exactly as getCategoryId does.
        return getCategoryId( position );
    }
}
