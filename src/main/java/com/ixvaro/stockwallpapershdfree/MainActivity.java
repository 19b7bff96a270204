/*
 * Hosts the bottom navigation and swaps one of two top-level fragments into frame_layout. onCreate
 * refills AppState.colorList from the colors array resource. Only on a fresh start does it select
 * the categories tab, which calls onNavigationItemSelected and shows CategoriesFragment. After a
 * recreation, the fragment manager restores the fragment that was shown.
 */
package com.ixvaro.stockwallpapershdfree;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.ixvaro.fragments.CategoriesFragment;
import com.ixvaro.fragments.FavouriteFragment;
import com.ixvaro.utils.AppState;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
        // Cleared first so that a recreated activity does not append the colours a second time.
        AppState.colorList.clear();
        AppState.colorList.addAll( Arrays.asList( getResources().getStringArray( R.array.colors ) ) );
        BottomNavigationView navigation = findViewById( R.id.navigation );
        navigation.setOnItemSelectedListener( this );
        if( savedInstanceState == null )
        {
            // Selecting the item calls the listener set just above, so the listener must be in
            // place before this line.
            navigation.setSelectedItemId( R.id.nav_categories );
        }
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem item )
    {
        // An empty back stack keeps the shown screen the only fragment here.
        getSupportFragmentManager().popBackStackImmediate( null , FragmentManager.POP_BACK_STACK_INCLUSIVE );
        // The favourites item shows FavouriteFragment; any other item id shows CategoriesFragment,
        // each time as a new instance.
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.frame_layout , item.getItemId() == R.id.nav_favourites ? new FavouriteFragment() : new CategoriesFragment() ).commit();
        // Returning true lets the navigation bar mark the item as selected.
        return true;
    }
}
