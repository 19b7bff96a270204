/*
 * Shows favourite wallpapers in a ViewPager whose pages are WallpaperFragment instances, under a
 * banner ad. pageCount sets how many pages the pager adapter reports, and the tab strip is hidden
 * when AppState.favTabsEnabled is off. The single wallpapers tab and the pager stay in step:
 * swiping to a page calls selectTab, and tapping the tab styles it as selected and moves the pager
 * to page 0.
 */
package com.ixvaro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvaro.stockwallpapershdfree.R;
import com.ixvaro.utils.AppState;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class FavouriteFragment extends Fragment
{
    /**
     * Page count reported by FavouritePagerAdapter. It is set to 1 in the constructor and set to 1
     * again when tabs are disabled.
     */
    private int pageCount;
    private TextView wallTab;
    private AdView adView;
    private StartAppAd startAppAd;

    public FavouriteFragment()
    {
        pageCount = 1;
        startAppAd = new StartAppAd( getActivity() );
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        //Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_favourite , container , false );

        //Facebook Banner Ad
        AudienceNetworkAds.initialize( getActivity() );
        adView = new AdView( getActivity() , getString( R.string.fb_banner_id ) , AdSize.RECTANGLE_HEIGHT_250 );
        LinearLayout adContainer = view.findViewById( R.id.banner_fb );
        adContainer.addView( adView );
        adView.loadAd();

        final LinearLayout layoutFav = (LinearLayout) view.findViewById( R.id.ll_fav );

        // With tabs off, the strip holding the tab is hidden and the pager keeps a single page.
        if( !AppState.favTabsEnabled )
        {
            pageCount = 1;
            layoutFav.setVisibility( View.GONE );
        }

        // Uses the child fragment manager because the pages are nested fragments owned by this
        // fragment.
        final FavouritePagerAdapter pagerAdapter = new FavouritePagerAdapter( getChildFragmentManager() );
        final ViewPager viewPager = (ViewPager) view.findViewById( R.id.container_fav );
        viewPager.setAdapter( pagerAdapter );
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // when swiped away.
        viewPager.setOffscreenPageLimit( 3 );

        wallTab = (TextView) view.findViewById( R.id.tv_tab_wall );

        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled( int i , float offset , int offsetPixels )
            {

            }

            @Override
            public void onPageSelected( int i )
            {
                selectTab( i );
            }

            @Override
            public void onPageScrollStateChanged( int state )
            {

            }
        } );

        // A tap updates the tab style directly and also moves the pager. Moving there calls
        // selectTab again through onPageSelected if the page changes.
        wallTab.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                selectTab( 0 );
                viewPager.setCurrentItem( 0 );
            }
        } );

        return view;
    }

    @Override
    public void onDestroyView()
    {
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Only the wallpapers tab exists. Index 0 shows it selected in the accent colour; any other
     * index shows it unselected in white.
     */
    private void selectTab( int index )
    {
        if( index == 0 )
        {
            wallTab.setTextColor( ContextCompat.getColor( getActivity() , R.color.colorAccent ) );
            wallTab.setBackgroundResource( R.drawable.bg_tab_fav_selected );
        }
        else
        {
            wallTab.setTextColor( ContextCompat.getColor( getActivity() , R.color.white ) );
            wallTab.setBackgroundResource( R.drawable.bg_tab_fav_unselected );
        }
    }

    public class FavouritePagerAdapter extends FragmentPagerAdapter
    {
        FavouritePagerAdapter( FragmentManager manager )
        {
            super( manager );
        }

        @Override
        public Fragment getItem( int i )
        {
            // Each position gets a WallpaperFragment whose "pos" argument is that page index.
            return i == 1 ? WallpaperFragment.newInstance( i ) : WallpaperFragment.newInstance( i );
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }
    }
}
