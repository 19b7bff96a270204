package com.ixvaro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ixvaro.interfaces.ItemSelectionListener;
import com.ixvaro.stockwallpapershdfree.R;

public class NetworkChecker
{
    private Context context;
    private ItemSelectionListener listener;

    public NetworkChecker( Context context , ItemSelectionListener listener )
    {
        this.context = context;
        this.listener = listener;
    }

    public boolean isNetworkAvailable()
    {
        NetworkInfo info = ( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void handleItemClick( int index , String from )
    {
        if( isNetworkAvailable() )
        {
            listener.onItemSelected( index , from );
        }
        else
        {
            showError( context.getString( R.string.no_network_title ) , context.getString( R.string.no_network_message ) );
        }
    }

    public void showError( String title , String message )
    {
        new AlertDialog.Builder( context ).setTitle( title ).setMessage( message ).setPositiveButton( android.R.string.ok , null ).show();
    }

    // The form-encoded body of an API request: every argument under its name, and the app's package.
    public String buildRequest( String method , int page , String cid , String orientation , String search , String color ,
                                String sort , String id , String tag , String user , String email , String token , String device , String extra )
    {
        String[] names = { "method" , "page" , "cid" , "orientation" , "search" , "color" , "sort" , "id" , "tag" , "user" , "email" , "token" , "device" , "extra" , "package" };
        String[] values = { method , String.valueOf( page ) , cid , orientation , search , color , sort , id , tag , user , email , token , device , extra , context.getPackageName() };
        Uri.Builder request = new Uri.Builder();
        for( int i = 0; i < names.length; i++ )
        {
            request.appendQueryParameter( names[ i ] , values[ i ] );
        }
        return request.build().getEncodedQuery();
    }
}
