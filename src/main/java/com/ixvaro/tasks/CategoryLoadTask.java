/*
 * Posts a request string to the server address from resources on a background thread, parses the
 * JSON reply and reports it to a CategoryLoadListener on the main thread. onPreExecute calls
 * onStart. doInBackground performs the exchange and hands the reply to read, which subclasses
 * override to parse other lists. onPostExecute passes on the reply's status, code and message with
 * whatever read kept. read runs on the background thread and leaves its result in a field that
 * onPostExecute reads afterwards.
 */
package com.ixvaro.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvaro.interfaces.CategoryLoadListener;
import com.ixvaro.items.Category;
import com.ixvaro.stockwallpapershdfree.R;
import com.ixvaro.utils.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

// Stores a successful answer's categories; a failed exchange ends with status "0".
public class CategoryLoadTask extends AsyncTask<Void , Void , JSONObject>
{
    private Context context;
    private CategoryLoadListener listener;
    private String request;
    /**
     * Replaced only when read finishes, so onEnd gets an empty list rather than null after any
     * failure.
     */
    private ArrayList<Category> categories = new ArrayList<Category>();

    public CategoryLoadTask( Context context , CategoryLoadListener listener , String request )
    {
        this.context = context;
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute()
    {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground( Void... params )
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL( context.getString( R.string.server_url ) ).openConnection();
            // With output enabled, writing the body turns the request into a POST carrying the
            // form-encoded string built by NetworkChecker.buildRequest.
            connection.setDoOutput( true );
            connection.getOutputStream().write( request.getBytes() );
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException, which the catch below handles.
            JSONObject answer = new JSONObject( new Scanner( connection.getInputStream() ).useDelimiter( "\\A" ).next() );
            read( answer );
            return answer;
        }
        catch( Exception e )
        {
            // Any failure in the connection, the parsing or read yields an empty object.
            // onPostExecute then reports status "0" with empty code and message.
            return new JSONObject();
        }
    }

    protected void read( JSONObject answer ) throws Exception
    {
        ArrayList<Category> read = new ArrayList<Category>();
        // A missing or non-array "categories" key gives null, and the loop then adds nothing.
        JSONArray items = answer.optJSONArray( "categories" );
        for( int i = 0; items != null && i < items.length(); i++ )
        {
            JSONObject item = items.getJSONObject( i );
            // getString throws when an element lacks "id", "name" or "image", which ends read and
            // fails the whole exchange.
            read.add( new Category( item.getString( "id" ) , item.getString( "name" ) , item.getString( "image" ) ) );
        }
        // Stores only when status is "1" and code is not "-1"; a reply lacking either key throws
        // here. storeCategories replaces the whole table, so a successful empty list clears it.
        if( answer.getString( "status" ).equals( "1" ) && !answer.getString( "code" ).equals( "-1" ) )
        {
            new AppDatabase( context ).storeCategories( read );
        }
        categories = read;
    }

    @Override
    protected void onPostExecute( JSONObject answer )
    {
        // optString returns an empty string for a missing code or message.
        listener.onEnd( answer.optString( "status" , "0" ) , answer.optString( "code" ) , answer.optString( "message" ) , categories );
    }
}
