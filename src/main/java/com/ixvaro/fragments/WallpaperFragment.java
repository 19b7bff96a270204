/*
 * Lists the wallpapers AppDatabase returns for the "fav" query in a grid, with an optional strip
 * of colour swatches to narrow the list and a search box to filter it. loadWallpapers is the one
 * load path: it appends the query result for the current orientation and selected colour to the
 * shared wallpapers list, creates the adapter on first use and syncs the empty text. The colour Go
 * button clears the list and reloads, and a floating button appears once the grid has scrolled
 * down, to jump back to the top. Opening a wallpaper copies the full list into
 * AppState.wallpaperList and starts WallPaperDetailsActivity at the matching position.
 */
package com.ixvaro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.adapters.ColorAdapter;
import com.ixvaro.adapters.WallpaperAdapter;
import com.ixvaro.interfaces.ItemClickListener;
import com.ixvaro.interfaces.ItemSelectionListener;
import com.ixvaro.items.Wallpaper;
import com.ixvaro.stockwallpapershdfree.R;
import com.ixvaro.stockwallpapershdfree.WallPaperDetailsActivity;
import com.ixvaro.utils.AppDatabase;
import com.ixvaro.utils.AppState;
import com.ixvaro.utils.DeviceInfo;
import com.ixvaro.utils.NetworkChecker;
import com.ixvaro.utils.RecyclerItemClickListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.startapp.android.publish.adsCommon.StartAppAd;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment
{
    /**
     * Set once per onCreateView from DeviceInfo. It sets the span count and is passed to both the
     * database query and the adapter.
     */
    private String orientation;
    /**
     * Empty until Go is pressed; then it holds the swatch chosen in the strip and narrows every
     * later load.
     */
    private String selectedColor;
    private StartAppAd startAppAd;
    private AppDatabase database;
    private AdView adView;
    private NetworkChecker networkChecker;
    private RecyclerView wallRecycler;
    private RecyclerView colorsRecycler;
    private GridLayoutManager gridManager;
    private TextView emptyText;
    private Button apply;
    private ArrayList<Wallpaper> wallpapers;
    private ColorAdapter colorAdapter;
    private WallpaperAdapter adapter;
    private RelativeLayout colorsLayout;
    private SearchView searchView;
    private FloatingActionButton fab;

    public WallpaperFragment()
    {
        selectedColor = "";
        startAppAd = new StartAppAd( getActivity() );
    }

    /**
     * Puts the page index in the fragment's arguments under "pos".
     */
    static WallpaperFragment newInstance( int index )
    {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "pos" , index );
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        //Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_wallpaper , container , false );

        //Facebook Banner Ad
        AudienceNetworkAds.initialize( getActivity() );
        adView = new AdView( getActivity() , getString( R.string.fb_banner_id ) , AdSize.RECTANGLE_HEIGHT_250 );
        LinearLayout adContainer = view.findViewById( R.id.banner_fb );
        adContainer.addView( adView );
        adView.loadAd();

        orientation = new DeviceInfo( getActivity() ).getOrientation();

        gridManager = new GridLayoutManager( getActivity() , 3 );
        // Two columns in landscape, three otherwise; the 3 passed to the constructor is
        // overwritten either way.
        if( orientation.equals( getString( R.string.landscape ) ) )
        {
            gridManager.setSpanCount( 2 );
        }
        else
        {
            gridManager.setSpanCount( 3 );
        }
        wallpapers = new ArrayList<Wallpaper>();

        colorsLayout = (RelativeLayout) view.findViewById( R.id.layout_colors );

        // The colour strip is set up only when colours are enabled and at least one exists.
        // Otherwise the strip is hidden and colorAdapter stays null.
        if( AppState.colorsEnabled && AppState.colorList.size() > 0 )
        {
            colorsRecycler = (RecyclerView) view.findViewById( R.id.rv_wall_colors );
            colorsRecycler.setHasFixedSize( true );
            LinearLayoutManager colorsManager = new LinearLayoutManager( getActivity() , RecyclerView.HORIZONTAL , false );
            colorsRecycler.setLayoutManager( colorsManager );
            colorsRecycler.setNestedScrollingEnabled( false );

            apply = view.findViewById( R.id.button_colors_go );
            apply.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    // Reads the chosen colour, empties the list and notifies the adapter before
                    // reloading. loadWallpapers appends rather than replaces, so without clear()
                    // the previous results would stay.
                    selectedColor = colorAdapter.getSelectedColor();
                    wallpapers.clear();
                    if( adapter != null )
                    {
                        adapter.notifyDataSetChanged();
                    }
                    loadWallpapers();
                }
            } );

            colorsRecycler.addOnItemTouchListener( new RecyclerItemClickListener( getActivity() , new RecyclerItemClickListener.OnItemClickListener()
            {
                @Override
                public void onItemClick( View view , int position )
                {
                    // Tapping a swatch only marks it as selected; nothing reloads until Go is
                    // pressed.
                    colorAdapter.selectColor( position );
                }
            } ) );

            colorAdapter = new ColorAdapter( getActivity() , AppState.colorList );

            colorsRecycler.setAdapter( colorAdapter );
        }
        else
        {
            colorsLayout.setVisibility( View.GONE );
        }

        //Item Selection Listener
        ItemSelectionListener listener = new ItemSelectionListener()
        {
            @Override
            public void onItemSelected( int index , String from )
            {
                // Maps the adapter position, which may be filtered by search, back to the full
                // list by id. An unmatched id gives 0.
                int position = indexOfWallpaper( adapter.getWallpaperId( index ) );
                Intent intent = new Intent( getActivity() , WallPaperDetailsActivity.class );
                intent.putExtra( "pos" , position );
                // AppState.wallpaperList is the hand-off to the details activity. It is cleared
                // and refilled so it mirrors this fragment's full list, which is what the "pos"
                // extra indexes.
                AppState.wallpaperList.clear();
                AppState.wallpaperList.addAll( wallpapers );
                startActivity( intent );
            }
        };


        //Initialize
        database = new AppDatabase( getActivity() );
        networkChecker = new NetworkChecker( getActivity() , listener );
        // Replaces the list created above. The Go button and loadWallpapers both read the field,
        // so they use this instance.
        wallpapers = new ArrayList<Wallpaper>();

        ProgressBar progressBar = (ProgressBar) view.findViewById( R.id.pb_wall );
        // Hidden at once because loadWallpapers reads the database in line rather than in the
        // background.
        progressBar.setVisibility( View.GONE );

        emptyText = (TextView) view.findViewById( R.id.tv_empty_wall );
        fab = view.findViewById( R.id.fab );

        wallRecycler = (RecyclerView) view.findViewById( R.id.rv_wall );
        wallRecycler.setHasFixedSize( true );
        wallRecycler.setLayoutManager( gridManager );
        // The first load builds the adapter before the scroll listener is attached.
        loadWallpapers();
        wallRecycler.addOnScrollListener( new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled( RecyclerView recyclerView , int dx , int dy )
            {
                super.onScrolled( recyclerView , dx , dy );

                // Shows the back-to-top button once the first visible position exceeds 6. For
                // example, in a three-column grid it appears at position 9, after three rows have
                // scrolled off, and hides again at 6 or below.
                if( gridManager.findFirstVisibleItemPosition() > 6 )
                {
                    fab.show();
                }
                else
                {
                    fab.hide();
                }
            }
        } );

        fab.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                wallRecycler.smoothScrollToPosition( 0 );
            }
        } );

        setHasOptionsMenu( true );

        return view;
    }

    @Override
    public void onDestroyView()
    {
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu , MenuInflater inflater )
    {
        menu.clear();
        inflater.inflate( R.menu.menu_search , menu );
        MenuItem menuItem = menu.findItem( R.id.menu_search );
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
            if( !searchView.isIconified() )
            {
                if( adapter != null )
                {
                    adapter.getFilter().filter( query );
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning true marks text changes as handled. Returning false from submit leaves the
            // SearchView to its default submit action.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit( String query )
        {
            return false;
        }
    };

    private void updateEmptyState()
    {

        // Swaps the grid for the empty text when the list holds no wallpapers, and back again when
        // it does.
        if( wallpapers.size() == 0 )
        {
            emptyText.setVisibility( View.VISIBLE );
            wallRecycler.setVisibility( View.GONE );
        }
        else
        {
            wallRecycler.setVisibility( View.VISIBLE );
            emptyText.setVisibility( View.GONE );
        }
    }

    /**
     * Appends the query result, so a caller that wants a fresh list must clear wallpapers first,
     * as the Go button does. The first call builds the adapter; later calls reuse it and only
     * notify it of the change.
     */
    private void loadWallpapers()
    {
        wallpapers.addAll( database.getWallpapers( "fav" , "" , orientation , selectedColor ) );
        if( adapter == null )
        {
            adapter = new WallpaperAdapter( getActivity() , orientation , wallpapers , new ItemClickListener()
            {
                @Override
                public void onClick( int index )
                {
                    // A tapped wallpaper's index goes to NetworkChecker with an empty origin
                    // string.
                    networkChecker.handleItemClick( index , "" );
                }
            } );
            // Items fade in on first display only, over 500 ms with a slight overshoot.
            AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter( adapter );
            alphaAdapter.setFirstOnly( true );
            alphaAdapter.setDuration( 500 );
            alphaAdapter.setInterpolator( new OvershootInterpolator( 0.9f ) );
            wallRecycler.setAdapter( alphaAdapter );
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Linear scan for the first wallpaper with the given id. For example, ids [x, y] and id y give
     * 1; an id not in the list gives 0.
     */
    private int indexOfWallpaper( String id )
    {
        int index = 0;
        for( int i = 0; i < wallpapers.size(); i++ )
        {
            if( id.equals( wallpapers.get( i ).getId() ) )
            {
                index = i;
                break;
            }
        }

        return index;
    }
}
