/*
 * Gates item taps on network connectivity and builds the form-encoded request bodies sent by the
 * load tasks. handleItemClick forwards to the ItemSelectionListener only when the active network
 * is connected; otherwise it shows a no-network dialog. buildRequest encodes fourteen parameters,
 * plus the package name, into a fixed key order.
 */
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
        // When there is no active network the result is null, which counts as offline.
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
        new AlertDialog.Builder( context ).setTitle( title ).setMessage( message ).show();
    }

    public String buildRequest( String method , int page , String cid , String orientation , String search , String color ,
                                String sort , String id , String tag , String user , String email , String token , String device , String extra )
    {
        // The page number is turned into text, and the app's package name is appended last as the
        // package field.
        String[] values = { method , "" + page , cid , orientation , search , color , sort , id , tag , user , email , token , device , extra , context.getPackageName() };
        for( int i = 0; i < values.length; i++ )
        {
            // Uri.encode escapes reserved characters, so a search such as "a&b" becomes "a%26b"
            // and cannot split the body into extra fields.
            values[ i ] = Uri.encode( values[ i ] );
        }
        // The 15 values fill the 15 placeholders in order, so a new field needs an entry in both
        // places.
        return String.format( "method=%s&page=%s&cid=%s&orientation=%s&search=%s&color=%s&sort=%s&id=%s&tag=%s&user=%s&email=%s&token=%s&device=%s&extra=%s&package=%s" , (Object[]) values );
    }
}
