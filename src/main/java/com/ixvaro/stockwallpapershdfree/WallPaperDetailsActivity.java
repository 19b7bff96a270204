/*
 * Shows one wallpaper full size and toggles it as a favourite. The wallpaper is taken from
 * AppState.wallpaperList at the "pos" extra, so the caller must fill that list before starting
 * this activity. The button label follows AppDatabase's favourite state, and each click flips that
 * state.
 */
package com.ixvaro.stockwallpapershdfree;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvaro.items.Wallpaper;
import com.ixvaro.utils.AppDatabase;
import com.ixvaro.utils.AppState;
import com.squareup.picasso.Picasso;

public class WallPaperDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    private Wallpaper wallpaper;
    private AppDatabase database;
    private Button favButton;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_details );
        // A missing extra defaults to 0. An index outside the list throws
        // IndexOutOfBoundsException.
        wallpaper = AppState.wallpaperList.get( getIntent().getIntExtra( "pos" , 0 ) );
        database = new AppDatabase( this );
        setTitle( wallpaper.getName() );
        Picasso.with( this ).load( wallpaper.getImage() ).into( (ImageView) findViewById( R.id.iv_details ) );
        favButton = findViewById( R.id.button_fav );
        favButton.setOnClickListener( this );
        favButton.setText( database.isFavourite( wallpaper.getId() ) ? R.string.remove_favourite : R.string.add_favourite );
    }

    @Override
    public void onClick( View view )
    {
        // The stored row, not the current label, decides which way each click toggles.
        if( database.isFavourite( wallpaper.getId() ) )
        {
            database.removeFavourite( wallpaper.getId() );
            favButton.setText( R.string.add_favourite );
        }
        else
        {
            database.addFavourite( wallpaper );
            favButton.setText( R.string.remove_favourite );
        }
    }
}
