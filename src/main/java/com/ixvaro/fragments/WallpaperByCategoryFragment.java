/*
 * Shows one category's wallpapers in a grid and opens the details screen for a tapped one.
 * onCreateView adds a banner ad and hides the colour bar. It then builds the adapter over this
 * fragment's own wallpapers list and starts a WallpaperLoadTask for the category id in the "cid"
 * argument. When the task ends, the list is filled and the adapter redrawn. A tap goes from the
 * adapter to onClick and through NetworkChecker, which calls onItemSelected only when a network is
 * connected. onItemSelected copies the list into AppState.wallpaperList, which the details
 * activity reads by index.
 */
package com.ixvaro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.adapters.WallpaperAdapter;
import com.ixvaro.interfaces.ItemClickListener;
import com.ixvaro.interfaces.ItemSelectionListener;
import com.ixvaro.interfaces.WallpaperLoadListener;
import com.ixvaro.items.Wallpaper;
import com.ixvaro.stockwallpapershdfree.MainActivity;
import com.ixvaro.stockwallpapershdfree.R;
import com.ixvaro.stockwallpapershdfree.WallPaperDetailsActivity;
import com.ixvaro.tasks.WallpaperLoadTask;
import com.ixvaro.utils.AppState;
import com.ixvaro.utils.DeviceInfo;
import com.ixvaro.utils.NetworkChecker;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class WallpaperByCategoryFragment extends Fragment implements ItemClickListener , ItemSelectionListener
{
    private View view;
    private NetworkChecker networkChecker;
    private WallpaperAdapter adapter;
    private AdView adView;
    /**
     * The adapter holds this same list object, so addAll followed by notifyDataSetChanged is what
     * makes loaded rows appear.
     */
    private ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        view = inflater.inflate( R.layout.fragment_wallpaper , container , false );
        adView = new AdView( getActivity() , getString( R.string.fb_banner_id ) , AdSize.RECTANGLE_HEIGHT_250 );
        ( (ViewGroup) view.findViewById( R.id.banner_fb ) ).addView( adView );
        adView.loadAd();
        view.findViewById( R.id.layout_colors ).setVisibility( View.GONE );

        String orientation = new DeviceInfo( getActivity() ).getOrientation();
        networkChecker = new NetworkChecker( getActivity() , this );
        adapter = new WallpaperAdapter( getActivity() , orientation , wallpapers , this );
        RecyclerView recyclerView = view.findViewById( R.id.rv_wall );
        // Two columns in landscape and three otherwise, to go with the adapter's shorter landscape
        // thumbnails.
        recyclerView.setLayoutManager( new GridLayoutManager( getActivity() , orientation.equals( getString( R.string.landscape ) ) ? 2 : 3 ) );
        recyclerView.setAdapter( adapter );
        // The request asks for get_wallpapers, page 0, this category's id and the current
        // orientation, leaving every other field empty. The fragment must be created with
        // arguments holding "cid", and "from" for onClick, or getArguments() is null here.
        new WallpaperLoadTask( getActivity() , new WallpaperLoadListener()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onEnd( String status , String code , String message , ArrayList<Wallpaper> loaded )
            {
                // Runs whatever the status. After a failed exchange loaded is an empty list, so
                // the grid stays empty and tv_empty_wall is shown.
                wallpapers.addAll( loaded );
                adapter.notifyDataSetChanged();
                view.findViewById( R.id.pb_wall ).setVisibility( View.GONE );
                view.findViewById( R.id.tv_empty_wall ).setVisibility( wallpapers.isEmpty() ? View.VISIBLE : View.GONE );
            }
        } , networkChecker.buildRequest( "get_wallpapers" , 0 , getArguments().getString( "cid" ) , orientation , "" , "" , "" , "" , "" , "" , "" , "" , "" , "" ) ).execute();
        return view;
    }

    // Leaving the category gives the title back.
    @Override
    public void onDestroyView()
    {
        // The ad view is created per fragment view, so it is released with that view.
        adView.destroy();
        super.onDestroyView();
        ( (MainActivity) getActivity() ).getSupportActionBar().setTitle( R.string.app_name );
    }

    @Override
    public void onClick( int index )
    {
        // A tap opens details only if NetworkChecker finds a connected network; otherwise it shows
        // its no-network dialog.
        networkChecker.handleItemClick( index , getArguments().getString( "from" ) );
    }

    @Override
    public void onItemSelected( int index , String from )
    {
        // The adapter position becomes the "pos" extra, which WallPaperDetailsActivity uses as an
        // index into this shared list.
        AppState.wallpaperList.clear();
        AppState.wallpaperList.addAll( wallpapers );
        startActivity( new Intent( getActivity() , WallPaperDetailsActivity.class ).putExtra( "pos" , index ) );
    }
}
