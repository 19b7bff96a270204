package com.ixvaro.stockwallpapershdfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.ixvaro.fragments.CategoriesFragment;
import com.ixvaro.fragments.FavouriteFragment;
import com.ixvaro.fragments.WallpaperByCategoryFragment;
import com.ixvaro.items.Category;
import com.ixvaro.items.Wallpaper;
import com.ixvaro.utils.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * The app's jobs as a user does them, against the stub API server.
 */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w360dp-h640dp" )
public class AppTest
{
    private static final String IMAGE = "http://localhost:8080/img/red.png";
    private ApiServer server = new ApiServer( 8080 );
    private AppDatabase database = new AppDatabase( RuntimeEnvironment.getApplication() );
    private AppCompatActivity activity;
    private FragmentManager fragments;

    public AppTest() throws Exception
    {
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    // Runs the main looper until the condition holds, while tasks answer from other threads.
    static void waitFor( BooleanSupplier condition ) throws InterruptedException
    {
        for( int i = 0; i == 0 || i < 100 && !condition.getAsBoolean(); i++ )
        {
            shadowOf( getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
            Thread.sleep( 20 );
        }
        assertTrue( condition.getAsBoolean() );
    }

    private void startApp( boolean favourites ) throws Exception
    {
        activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        fragments = activity.getSupportFragmentManager();
        click( favourites ? R.id.nav_favourites : R.id.frame_layout );
    }

    private void click( int id ) throws Exception
    {
        activity.findViewById( id ).performClick();
        waitFor( () -> !activity.getWindow().getDecorView().isLayoutRequested() );
    }

    private RecyclerView list( int id , int count ) throws Exception
    {
        RecyclerView list = activity.findViewById( id );
        waitFor( () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && !list.isLayoutRequested() );
        return list;
    }

    private String text( int id )
    {
        return ( (TextView) activity.findViewById( id ) ).getText().toString();
    }

    private static String text( RecyclerView list , int position )
    {
        return ( (TextView) list.getChildAt( position ).findViewById( R.id.tv_item ) ).getText().toString();
    }

    private void tap( RecyclerView list , int position ) throws Exception
    {
        View child = list.getChildAt( position );
        for( int action : new int[]{ MotionEvent.ACTION_DOWN , MotionEvent.ACTION_UP } )
        {
            list.dispatchTouchEvent( MotionEvent.obtain( 0 , 0 , action , child.getX() + 5 , child.getY() + 5 , 0 ) );
        }
        waitFor( () -> !activity.getWindow().getDecorView().isLayoutRequested() );
    }

    private void search( RecyclerView list , String query , int count ) throws Exception
    {
        click( R.id.menu_search );
        ( (TextView) activity.findViewById( androidx.appcompat.R.id.search_src_text ) ).setText( query );
        waitFor( () -> list.getAdapter().getItemCount() == count && !list.isLayoutRequested() );
    }

    private static void goOffline()
    {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ).setActiveNetworkInfo( null );
    }

    private static CharSequence dialogTitle()
    {
        return shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getTitle();
    }

    private WallPaperDetailsActivity opened()
    {
        return Robolectric.buildActivity( WallPaperDetailsActivity.class , shadowOf( activity ).getNextStartedActivity() ).setup().get();
    }

    @Test
    public void startsOnCategoriesAndNavigationSwapsScreens() throws Exception
    {
        startApp( false );
        assertTrue( activity.getSupportActionBar().isShowing() );
        assertTrue( fragments.findFragmentById( R.id.frame_layout ) instanceof CategoriesFragment );
        assertTrue( ( (ViewGroup) activity.findViewById( R.id.banner_fb ) ).getChildAt( 0 ) instanceof AdView );
        click( R.id.nav_favourites );
        assertTrue( fragments.findFragmentById( R.id.frame_layout ) instanceof FavouriteFragment );
        click( R.id.nav_categories );
        assertTrue( fragments.findFragmentById( R.id.frame_layout ) instanceof CategoriesFragment );
    }

    @Test
    public void categoriesComeFromTheServerAndAreStored() throws Exception
    {
        startApp( false );
        RecyclerView grid = list( R.id.rv_cat , 3 );
        assertEquals( "Nature" , text( grid , 0 ) );
        assertEquals( 3 , ( (GridLayoutManager) grid.getLayoutManager() ).getSpanCount() );
        assertEquals( "Sea" , database.getCategories().get( 2 ).getName() );
    }

    @Test
    public void offlineTheStoredCategoriesShow() throws Exception
    {
        database.storeCategories( new ArrayList<Category>( Arrays.asList( new Category( "9" , "Stored" , IMAGE ) ) ) );
        goOffline();
        startApp( false );
        assertEquals( "Stored" , text( list( R.id.rv_cat , 1 ) , 0 ) );
    }

    @Test
    public void aRefusedOrFailedRequestShowsTheErrorOrTheEmptyText() throws Exception
    {
        server.acceptedPackage = "some.other.app";
        startApp( false );
        waitFor( () -> ShadowAlertDialog.getLatestAlertDialog() != null );
        assertEquals( "Unauthorized access" , dialogTitle() );
        server.stop();
        startApp( false );
        waitFor( () -> activity.findViewById( R.id.tv_empty_cat ).isShown() );
    }

    @Test
    public void searchNarrowsTheCategoriesAndATapOpensTheOneShown() throws Exception
    {
        startApp( false );
        RecyclerView grid = list( R.id.rv_cat , 3 );
        search( grid , "SE" , 1 );
        tap( grid , 0 );
        assertEquals( "Sea" , activity.getSupportActionBar().getTitle() );
    }

    @Test
    public void aCategoryOpensOnItsWallpapersUntilBackButNotOffline() throws Exception
    {
        startApp( false );
        RecyclerView grid = list( R.id.rv_cat , 3 );
        tap( grid , 0 );
        assertEquals( "Nature" , activity.getSupportActionBar().getTitle() );
        assertTrue( fragments.findFragmentByTag( "Nature" ) instanceof WallpaperByCategoryFragment );
        RecyclerView wallpapers = list( R.id.rv_wall , 3 );
        assertEquals( "Forest Lake Fern" , text( wallpapers , 0 ) + " " + text( wallpapers , 1 ) + " " + text( wallpapers , 2 ) );
        assertTrue( !grid.isShown() );
        activity.onBackPressed();
        waitFor( () -> grid.isShown() && fragments.getFragments().size() == 1 );
        goOffline();
        tap( grid , 1 );
        assertEquals( "No network" , dialogTitle() );
        assertEquals( 0 , fragments.getBackStackEntryCount() );
    }

    @Test
    public void theDetailsButtonAddsAndRemovesTheFavourite() throws Exception
    {
        startApp( false );
        tap( list( R.id.rv_cat , 3 ) , 0 );
        tap( list( R.id.rv_wall , 3 ) , 1 );
        activity = opened();
        assertEquals( "Lake" , text( R.id.tv_details_name ) );
        click( R.id.button_fav );
        assertEquals( "#1565C0" , database.getWallpapers( "fav" , "1" , "portrait" , "" ).get( 0 ).getColor() );
        assertEquals( "Remove from favourites" , text( R.id.button_fav ) );
        click( R.id.button_fav );
        assertTrue( database.getWallpapers( "fav" , "" , "portrait" , "" ).isEmpty() );
        assertEquals( "Add to favourites" , text( R.id.button_fav ) );
    }

    @Test
    public void favouritesShowThisOrientationByColourWithScrollToTop() throws Exception
    {
        for( int i = 0; i < 15; i++ )
        {
            database.addFavourite( new Wallpaper( "" + i , "1" , "Wall" , IMAGE , "portrait" , i < 4 ? "#1565C0" : "#2E7D32" ) );
        }
        database.addFavourite( new Wallpaper( "99" , "1" , "Wide" , IMAGE , "landscape" , "#1565C0" ) );
        startApp( true );
        RecyclerView walls = list( R.id.rv_wall , 15 );
        GridLayoutManager grid = (GridLayoutManager) walls.getLayoutManager();
        assertEquals( 3 , grid.getSpanCount() );
        walls.scrollToPosition( 14 );
        waitFor( () -> activity.findViewById( R.id.fab ).isShown() );
        click( R.id.fab );
        waitFor( () -> grid.findFirstVisibleItemPosition() == 0 );
        tap( activity.findViewById( R.id.rv_wall_colors ) , 1 );
        click( R.id.button_colors_go );
        assertEquals( 4 , walls.getAdapter().getItemCount() );
    }

    @Test
    public void searchNarrowsTheFavouritesAndATapOpensTheOneShown() throws Exception
    {
        database.addFavourite( new Wallpaper( "11" , "1" , "Forest" , IMAGE , "portrait" , "#2E7D32" ) );
        database.addFavourite( new Wallpaper( "13" , "1" , "Lake" , IMAGE , "portrait" , "#1565C0" ) );
        startApp( true );
        RecyclerView walls = list( R.id.rv_wall , 2 );
        search( walls , "lak" , 1 );
        tap( walls , 0 );
        activity = opened();
        assertEquals( "Lake" , text( R.id.tv_details_name ) );
    }

    @Test
    public void noFavouritesShowTheEmptyTextUnderTheHighlightedTab() throws Exception
    {
        startApp( true );
        assertTrue( activity.findViewById( R.id.tv_empty_wall ).isShown() );
        click( R.id.tv_tab_wall );
        assertEquals( activity.getColor( R.color.colorAccent ) , ( (TextView) activity.findViewById( R.id.tv_tab_wall ) ).getCurrentTextColor() );
    }
}
