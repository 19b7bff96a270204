/*
 * Drives the app end to end under Robolectric against an ApiServer from the stub package, and
 * checks the screens and the SQLite database. Each test starts MainActivity through startApp.
 * waitFor then runs the main looper until a condition holds and layout has settled, because the
 * load tasks finish off the main thread. list waits for an adapter to reach an exact item count,
 * and tap sends a down and an up event near a child's corner. goOffline clears the shadowed active
 * network, and opened starts the activity last launched. The server is stopped after every test.
 */
package com.ixvaro.stockwallpapershdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvaro.items.Wallpaper;
import com.ixvaro.utils.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

@RunWith( RobolectricTestRunner.class )
public class AppTest
{
    /**
     * JUnit creates a new test instance per test, so each test gets a fresh server, which
     * stopServer stops afterwards.
     */
    ApiServer server = new ApiServer( 8080 );
    /**
     * Opens the same wallpapers.db the app uses, so assertions see what the app stored.
     */
    AppDatabase database = new AppDatabase( RuntimeEnvironment.getApplication() );
    MainActivity activity;

    public AppTest() throws Exception
    {
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    // Runs the main looper until the condition holds and the views are laid out.
    void waitFor( BooleanSupplier condition )
    {
        // The first pass runs even when the condition already holds, so the looper is idled at
        // least once. After that the loop stops when the condition holds with no layout pending,
        // or after 100 passes, which is 10 seconds of looper time.
        for( int i = 0; i == 0 || i < 100 && !( condition.getAsBoolean() && !activity.getWindow().getDecorView().isLayoutRequested() ); i++ )
        {
            shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
            // Real time passes too, so work on other threads can finish between looper passes.
            LockSupport.parkNanos( 20000000 );
        }
        // Fails the test if the condition still does not hold after the last pass.
        assertTrue( condition.getAsBoolean() );
    }

    void startApp( int screen )
    {
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        // Passing R.id.frame_layout clicks the container and keeps the default categories tab; a
        // navigation id switches to that tab.
        click( screen );
    }

    void click( int id )
    {
        activity.findViewById( id ).performClick();
        waitFor( () -> true );
    }

    RecyclerView list( int id , int count )
    {
        RecyclerView list = activity.findViewById( id );
        // Waits for an exact count, so a list holding more or fewer items fails the wait.
        waitFor( () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count );
        return list;
    }

    void tap( RecyclerView list , int position )
    {
        // ACTION_DOWN and ACTION_UP are 0 and 1, so the loop sends exactly a down and an up at the
        // same point.
        for( int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++ )
        {
            // getChildAt indexes the attached views, so position counts from the first visible
            // row. The touch lands 5 pixels inside that child's top-left corner.
            list.dispatchTouchEvent( MotionEvent.obtain( 0 , 0 , action , list.getChildAt( position ).getX() + 5 , list.getChildAt( position ).getY() + 5 , 0 ) );
        }
        waitFor( () -> true );
    }

    static void goOffline()
    {
        // With no active network, NetworkChecker.isNetworkAvailable returns false for the rest of
        // the test.
        shadowOf( RuntimeEnvironment.getApplication().getSystemService( ConnectivityManager.class ) ).setActiveNetworkInfo( null );
    }

    WallPaperDetailsActivity opened()
    {
        // Builds the details activity from the intent MainActivity last started, so the "pos"
        // extra and AppState.wallpaperList set by the tap are used.
        return Robolectric.buildActivity( WallPaperDetailsActivity.class , shadowOf( activity ).getNextStartedActivity() ).setup().get();
    }

    @Test
    public void startsOnTheServersCategoriesWhichAreSearchedByNameAndStoredForOffline()
    {
        startApp( R.id.frame_layout );
        assertTrue( activity.getSupportActionBar().isShowing() && activity.findViewById( R.id.banner_fb ).getHeight() > 0 );
        list( R.id.rv_cat , 3 );
        // The server load is expected to have replaced the categories table, with Sea as its third
        // row.
        assertEquals( "Sea" , database.getCategories().get( 2 ).getName() );
        click( R.id.menu_search );
        ( (TextView) activity.findViewById( androidx.appcompat.R.id.search_src_text ) ).setText( "SE" );
        // The case-insensitive filter is expected to leave one category for "SE", and tapping it
        // opens that category.
        tap( list( R.id.rv_cat , 1 ) , 0 );
        assertEquals( "Sea" , activity.getSupportActionBar().getTitle() );
        // With the network gone, a restarted app is still expected to list the three stored
        // categories.
        goOffline();
        startApp( R.id.frame_layout );
        list( R.id.rv_cat , 3 );
    }

    @Test
    public void aRefusedOrFailedRequestShowsTheErrorOrTheEmptyText()
    {
        // The test expects a request whose package field differs from acceptedPackage to end in an
        // "Unauthorized access" dialog.
        server.acceptedPackage = "other";
        startApp( R.id.frame_layout );
        waitFor( () -> ShadowAlertDialog.getLatestAlertDialog() != null );
        assertEquals( "Unauthorized access" , shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getTitle().toString() );
        // With the server stopped the connection fails, CategoryLoadTask reports status "0", and
        // the empty text is expected.
        server.stop();
        startApp( R.id.frame_layout );
        waitFor( () -> activity.findViewById( R.id.tv_empty_cat ).isShown() );
    }

    @Test
    public void aCategoryOpensOnItsWallpapersWhoseDetailsAddAndRemoveTheFavourite()
    {
        startApp( R.id.frame_layout );
        RecyclerView grid = list( R.id.rv_cat , 3 );
        tap( grid , 0 );
        assertEquals( "Nature" , activity.getSupportActionBar().getTitle() );
        // The second wallpaper opens details. The first favourite click stores it as a 'fav' row
        // with cid "1" and portrait orientation, and the second click deletes it.
        tap( list( R.id.rv_wall , 3 ) , 1 );
        WallPaperDetailsActivity details = opened();
        assertEquals( "Lake" , details.getTitle() );
        details.findViewById( R.id.button_fav ).performClick();
        assertEquals( "#1565C0" , database.getWallpapers( "fav" , "1" , "portrait" , "" ).get( 0 ).getColor() );
        details.findViewById( R.id.button_fav ).performClick();
        assertTrue( database.getWallpapers( "fav" , "" , "portrait" , "" ).isEmpty() );
        // Back is expected to pop the wallpaper fragment, whose onDestroyView restores the app
        // name as the title.
        activity.onBackPressed();
        waitFor( () -> grid.isShown() && activity.getSupportActionBar().getTitle().equals( "Stock Wallpapers" ) );
        goOffline();
        // Offline, tapping a category is expected to show the No network dialog and leave the grid
        // in place.
        tap( grid , 1 );
        assertTrue( shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getTitle().toString().equals( "No network" ) && grid.isShown() );
    }

    @Test
    public void favouritesShowUnderTheirTabByOrientationAndColourWithScrollToTop()
    {
        startApp( R.id.nav_favourites );
        // A fresh database holds no favourites, so the empty text is expected.
        assertTrue( activity.findViewById( R.id.tv_empty_wall ).isShown() );
        click( R.id.tv_tab_wall );
        assertEquals( activity.getColor( R.color.colorAccent ) , ( (TextView) activity.findViewById( R.id.tv_tab_wall ) ).getCurrentTextColor() );
        for( int i = 0; i < 16; i++ )
        {
            // Sixteen favourites: ids 0 to 14 are portrait and 15 is landscape, while 0 to 3 use
            // one colour and the rest another. A portrait list therefore holds 15 rows, and 4 rows
            // are in the first colour.
            database.addFavourite( new Wallpaper( "" + i , "1" , "W" + i , null , i < 15 ? "portrait" : "landscape" , i < 4 ? "#1565C0" : "#2E7D32" ) );
        }
        // Leaving the tab and returning makes MainActivity build a new favourites fragment, which
        // reads the rows just added.
        click( R.id.nav_categories );
        list( R.id.rv_cat , 3 );
        click( R.id.nav_favourites );
        RecyclerView walls = list( R.id.rv_wall , 15 );
        // Scrolling to the last row is expected to reveal the fab, and its click to bring the list
        // back to the top.
        walls.scrollToPosition( 14 );
        waitFor( () -> activity.findViewById( R.id.fab ).isShown() );
        click( R.id.fab );
        waitFor( () -> !walls.canScrollVertically( -1 ) );
        // Picking the second swatch and pressing go is expected to leave four rows, with W0 first.
        tap( activity.findViewById( R.id.rv_wall_colors ) , 1 );
        click( R.id.button_colors_go );
        tap( list( R.id.rv_wall , 4 ) , 0 );
        assertEquals( "W0" , opened().getTitle() );
    }
}
