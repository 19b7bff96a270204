/*
 * Shows a row of plain colour swatches, one per colour string, and tracks at most one selected
 * swatch. selectColor toggles the selection and redraws. onBindViewHolder dims every swatch except
 * the selected one. getSelectedColor returns the chosen string, or an empty string when nothing is
 * selected.
 */
package com.ixvaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<String> colors;
    /**
     * -1 means nothing is selected; any other value is an index into colors.
     */
    private int selected = -1;

    public ColorAdapter( Context context , ArrayList<String> colors )
    {
        this.colors = colors;
    }

    public void selectColor( int position )
    {
        // Choosing the selected swatch again clears it. With selected at 2, selectColor(2) gives
        // -1, while selectColor(4) gives 4.
        selected = position == selected ? -1 : position;
        notifyDataSetChanged();
    }

    public String getSelectedColor()
    {
        return selected == -1 ? "" : colors.get( selected );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int viewType )
    {
        // 40 dp converted to pixels; at density 2.0 each swatch is 80 by 80 pixels.
        int size = (int) ( 40 * parent.getResources().getDisplayMetrics().density );
        View swatch = new View( parent.getContext() );
        swatch.setLayoutParams( new RecyclerView.LayoutParams( size , size ) );
        return new RecyclerView.ViewHolder( swatch )
        {
        };
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder , int position )
    {
        // Each string must be a form Color.parseColor accepts, such as "#1565C0", or binding
        // throws.
        holder.itemView.setBackgroundColor( Color.parseColor( colors.get( position ) ) );
        // With no selection every swatch is opaque. Once one is chosen, all the others drop to 30
        // percent alpha.
        holder.itemView.setAlpha( selected == -1 || selected == position ? 1f : 0.3f );
    }

    @Override
    public int getItemCount()
    {
        return colors.size();
    }
}
