package com.ixvaro.stockwallpapershdfree;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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
        AppState.colorList.clear();
        AppState.colorList.addAll( Arrays.asList( getResources().getStringArray( R.array.colors ) ) );
        ( (BottomNavigationView) findViewById( R.id.navigation ) ).setOnItemSelectedListener( this );
        if( savedInstanceState == null )
        {
            showFragment( new CategoriesFragment() );
        }
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem item )
    {
        showFragment( item.getItemId() == R.id.nav_favourites ? new FavouriteFragment() : new CategoriesFragment() );
        return true;
    }

    // An empty back stack keeps the shown screen the only fragment here.
    private void showFragment( Fragment fragment )
    {
        getSupportFragmentManager().popBackStackImmediate( null , FragmentManager.POP_BACK_STACK_INCLUSIVE );
        getSupportFragmentManager().beginTransaction().replace( R.id.frame_layout , fragment ).commit();
    }
}
