/*
 * Shows a three-column grid of wallpaper categories and opens a per-category wallpaper screen when
 * one is picked. onCreateView sets up a banner ad and the grid, then picks a data source by
 * connectivity: a CategoryLoadTask request when the network is available, otherwise the categories
 * stored in AppDatabase. Both paths fill the shared categories field and call showCategories,
 * which builds a new adapter and switches between the grid and the empty text. Search text filters
 * the adapter in place, so a picked position is mapped back to the full list by category id before
 * the detail fragment is pushed.
 */
package com.ixvaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.adapters.CategoryAdapter;
import com.ixvaro.tasks.CategoryLoadTask;
import com.ixvaro.interfaces.CategoryLoadListener;
import com.ixvaro.interfaces.ItemSelectionListener;
import com.ixvaro.items.Category;
import com.ixvaro.stockwallpapershdfree.MainActivity;
import com.ixvaro.stockwallpapershdfree.R;
import com.ixvaro.utils.AppDatabase;
import com.ixvaro.utils.DeviceInfo;
import com.ixvaro.utils.NetworkChecker;
import com.ixvaro.utils.RecyclerItemClickListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppAd;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment
{
    private StartAppAd startAppAd;

    private DeviceInfo deviceInfo;
    private AppDatabase database;
    private NetworkChecker networkChecker;
    /**
     * Full list shared by both load paths. Picked adapter positions are resolved against it by id,
     * so lookups still work while search shows a filtered view.
     */
    private ArrayList<Category> categories;
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private TextView emptyText;
    /**
     * Null until showCategories first runs and rebuilt on each call, which is why the search
     * listener checks it before filtering.
     */
    private CategoryAdapter adapter;
    private AdView adView;
    /**
     * Set only in onCreateOptionsMenu; the query listener reads it, so it must run after the menu
     * is built.
     */
    private SearchView searchView;

    public CategoriesFragment()
    {

        startAppAd = new StartAppAd( getActivity() );
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        //Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_categories , container , false );

        //Facebook Banner Ad
        AudienceNetworkAds.initialize( getActivity() );
        adView = new AdView( getActivity() , getString( R.string.fb_banner_id ) , AdSize.RECTANGLE_HEIGHT_250 );
        LinearLayout adContainer = (LinearLayout) view.findViewById( R.id.banner_fb );
        adContainer.addView( adView );
        adView.loadAd();

        //Item Selection Listener
        ItemSelectionListener listener = new ItemSelectionListener()
        {
            @Override
            public void onItemSelected( int index , String from )
            {
                // The incoming index is a position in the possibly filtered adapter. It is turned
                // into a category id and found in the full list; an id with no match falls back to
                // 0.
                index = indexOfCategory( adapter.getCategoryId( index ) );

                WallpaperByCategoryFragment detailFragment = new WallpaperByCategoryFragment();

                Bundle bundle = new Bundle();
                bundle.putString( "cid" , categories.get( index ).getId() );
                bundle.putString( "cname" , categories.get( index ).getName() );
                // The detail fragment gets the category id and name plus an empty origin string.
                bundle.putString( "from" , "" );
                detailFragment.setArguments( bundle );

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Hides the fragment at position backStackEntryCount in the manager's list. For
                // example, with an empty back stack it hides get(0), and after one pushed category
                // it hides get(1).
                fragmentTransaction.hide( getFragmentManager().getFragments().get( getFragmentManager().getBackStackEntryCount() ) );
                fragmentTransaction.add( R.id.frame_layout , detailFragment , categories.get( index ).getName() );
                // Putting the add on the back stack lets Back reverse the transaction, removing
                // the detail and showing the hidden fragment again.
                fragmentTransaction.addToBackStack( categories.get( index ).getName() );
                fragmentTransaction.commit();
                ( (MainActivity) getActivity() ).getSupportActionBar().setTitle( categories.get( index ).getName() );
            }
        };

        //Initialize
        deviceInfo = new DeviceInfo( getActivity() );
        database = new AppDatabase( getActivity() );
        // Hands the selection listener to NetworkChecker; the fragment keeps no other reference to
        // it, and grid taps are routed to handleItemClick below.
        networkChecker = new NetworkChecker( getActivity() , listener );
        categories = new ArrayList<Category>();

        progressBar = (CircularProgressBar) view.findViewById( R.id.pb_cat );
        emptyText = (TextView) view.findViewById( R.id.tv_empty_cat );
        recyclerView = (RecyclerView) view.findViewById( R.id.rv_cat );

        // Fixed at three columns regardless of orientation, though orientation is sent with the
        // request.
        GridLayoutManager manager = new GridLayoutManager( getActivity() , 3 );
        recyclerView.setLayoutManager( manager );

        if( networkChecker.isNetworkAvailable() )
        {
            // The request uses the get_category action and the device orientation. onStart and
            // onEnd bracket the load with the progress bar.
            CategoryLoadTask task = new CategoryLoadTask( getActivity() , new CategoryLoadListener()
            {
                @Override
                public void onStart()
                {
                    progressBar.setVisibility( View.VISIBLE );
                }

                @Override
                public void onEnd( String status , String code , String message , ArrayList<Category> categories )
                {
                    // The task can finish after the fragment is detached. getString and the
                    // adapter's context need an activity, so in that case the result is dropped.
                    if( getActivity() != null )
                    {
                        // A status other than "1" adds nothing, so the still-empty list makes
                        // updateEmptyState show the empty text.
                        if( status.equals( "1" ) )
                        {
                            //Check for unauthorized Access
                            if( !code.equals( "-1" ) )
                            {
                                // The qualifier is needed because the callback parameter shadows
                                // the field. Results are appended to the list that showCategories
                                // and indexOfCategory read.
                                CategoriesFragment.this.categories.addAll( categories );
                                showCategories();
                            }
                            else
                            {
                                networkChecker.showError( getString( R.string.error_unauth_access ) , message );
                            }
                        }
                        else
                        {
                            updateEmptyState();
                        }
                        // Runs for every outcome that reaches an attached fragment, so the spinner
                        // does not stay visible after an error.
                        progressBar.setVisibility( View.GONE );
                    }
                }
            } , networkChecker.buildRequest( "get_category" , 0 , "" , deviceInfo.getOrientation() , "" , "" , "" , "" , "" , "" , "" , "" , "" , "" ) );
            task.execute();
        }
        else
        {
            // Offline, the field is replaced by the database result. When that result is null,
            // showCategories is skipped, and neither the grid nor the empty text is updated.
            categories = database.getCategories();
            if( categories != null )
            {
                showCategories();
            }
            progressBar.setVisibility( View.GONE );
        }

        // A grid tap's position goes to NetworkChecker with an empty origin string.
        recyclerView.addOnItemTouchListener( new RecyclerItemClickListener( getActivity() , new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick( View view , int position )
            {
                networkChecker.handleItemClick( position , "" );
            }
        } ) );

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu( true );

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Releases the banner before the views go. The next onCreateView builds a new AdView.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu , MenuInflater inflater )
    {
        // Clearing first means the menu holds only this fragment's search item, not items added
        // earlier.
        menu.clear();
        inflater.inflate( R.menu.menu_search , menu );
        MenuItem menuItem = menu.findItem( R.id.menu_search );
        // The search field collapses back to its icon when the action view closes.
        menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW );
        searchView = (SearchView) menu.findItem( R.id.menu_search ).getActionView();
        searchView.setOnQueryTextListener( queryListener );

        super.onCreateOptionsMenu( menu , inflater );
    }

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextChange( String query )
        {
            // Text changes are ignored while the search view is iconified, and the adapter may
            // still be null before categories are shown.
            if( !searchView.isIconified() )
            {
                if( adapter != null )
                {
                    adapter.getFilter().filter( query );
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit( String query )
        {
            // Returning true marks the submit as handled, so the SearchView takes no default
            // action.
            return true;
        }
    };

    /**
     * Builds a new adapter over the current categories list on every call, wraps it in a fade-in
     * that plays only on first display (500 ms, slight overshoot), then syncs the empty state.
     * Requires categories to be non-null.
     */
    public void showCategories()
    {
        adapter = new CategoryAdapter( getActivity() , categories );
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter( adapter );
        alphaAdapter.setFirstOnly( true );
        alphaAdapter.setDuration( 500 );
        alphaAdapter.setInterpolator( new OvershootInterpolator( 0.9f ) );
        recyclerView.setAdapter( alphaAdapter );
        updateEmptyState();
    }

    private void updateEmptyState()
    {
        if( categories.size() == 0 )
        {
            emptyText.setVisibility( View.VISIBLE );
            recyclerView.setVisibility( View.GONE );
        }
        else
        {
            recyclerView.setVisibility( View.VISIBLE );
            emptyText.setVisibility( View.GONE );
        }
    }

    /**
     * Linear scan for the first matching id. For example, ids [a, b, c] and id c give 2; an id not
     * in the list gives 0.
     */
    private int indexOfCategory( String id )
    {
        int index = 0;
        for( int i = 0; i < categories.size(); i++ )
        {
            if( id.equals( categories.get( i ).getId() ) )
            {
                index = i;
                break;
            }
        }

        return index;
    }
}
