/*
 * Shows a list of categories as image-and-name rows in a RecyclerView and narrows it by a name
 * search. The adapter keeps two references: items, the full list handed in, and shown, the list
 * the rows currently display. Every position-based method reads shown. getFilter builds a Filter
 * whose performFiltering scans items for a case-insensitive substring match, and whose
 * publishResults swaps shown and redraws every row.
 */
package com.ixvaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.items.Category;
import com.ixvaro.stockwallpapershdfree.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

// With no query the filter shows the given list itself, so that its changes show.
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{
    protected Context context;
    private List<? extends Category> items;
    /**
     * Starts as the very same list object as items. Positions given to getCategoryId and
     * onBindViewHolder index this list, so after a search they refer to the filtered rows, not the
     * full list.
     */
    private List<? extends Category> shown;

    public CategoryAdapter( Context context , List<? extends Category> items )
    {
        this.context = context;
        this.items = items;
        shown = items;
    }

    public String getCategoryId( int position )
    {
        // A position past the end of the filtered list throws, as with any List.get.
        return shown.get( position ).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int viewType )
    {
        // Every row uses the item_image layout. The anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder( LayoutInflater.from( context ).inflate( R.layout.item_image , parent , false ) )
        {
        };
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder , int position )
    {
        ( (TextView) holder.itemView.findViewById( R.id.tv_item ) ).setText( shown.get( position ).getName() );
        Picasso.with( context ).load( shown.get( position ).getImage() ).into( (ImageView) holder.itemView.findViewById( R.id.iv_item ) );
    }

    @Override
    public int getItemCount()
    {
        return shown.size();
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering( CharSequence query )
            {
                FilterResults results = new FilterResults();
                ArrayList<Category> matches = new ArrayList<Category>();
                for( Category item : items )
                {
                    // Both sides are lower-cased, so the query "SE" matches a name such as "Sea".
                    // An empty query is contained in every name.
                    if( item.getName().toLowerCase().contains( query.toString().toLowerCase() ) )
                    {
                        matches.add( item );
                    }
                }
                results.values = query.length() == 0 ? items : matches;
                return results;
            }

            @Override
            @SuppressWarnings( "unchecked" )
            protected void publishResults( CharSequence query , FilterResults results )
            {
                // Runs on the main thread once filtering ends. The cast is unchecked because
                // FilterResults.values is typed Object.
                shown = (List<? extends Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
