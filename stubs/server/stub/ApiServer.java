// Stand-in for the app's API server, which can't be had: it answers the app's form-encoded POSTs
// from data.tsv beside it and serves the images in img/. Tests and the start example run it in-process.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer
{
    private static final Path DATA = Path.of( "stubs/server/stub" );

    /** The package whose requests are served; any other gets code "-1". */
    public volatile String acceptedPackage = "com.ixvaro.stockwallpapershdfree";
    private final HttpServer server;

    public ApiServer( int port ) throws IOException
    {
        server = HttpServer.create( new InetSocketAddress( "localhost" , port ) , 0 );
        server.createContext( "/" , this::answer );
        server.start();
    }

    public void stop()
    {
        server.stop( 0 );
    }

    private void answer( HttpExchange exchange ) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.startsWith( "/img/" ) ? Files.readAllBytes( DATA.resolve( "img" ).resolve( Path.of( path ).getFileName() ) )
                : answer( form( new String( exchange.getRequestBody().readAllBytes() , StandardCharsets.UTF_8 ) ) ).getBytes( StandardCharsets.UTF_8 );
        exchange.sendResponseHeaders( 200 , body.length );
        exchange.getResponseBody().write( body );
        exchange.close();
    }

    private String answer( Map<String, String> request ) throws IOException
    {
        String method = request.get( "method" );
        if( !acceptedPackage.equals( request.get( "package" ) ) )
        {
            return "{\"status\":\"1\",\"code\":\"-1\",\"message\":\"This app may not use the API.\"}";
        }
        if( !"get_category".equals( method ) && !"get_wallpapers".equals( method ) )
        {
            return "{\"status\":\"0\",\"code\":\"0\",\"message\":\"Unknown method\"}";
        }
        boolean categories = method.equals( "get_category" );
        String images = "http://localhost:" + server.getAddress().getPort() + "/img/";
        List<String> items = new ArrayList<>();
        for( String line : Files.readAllLines( DATA.resolve( "data.tsv" ) ) )
        {
            String[] row = line.split( "\t" );
            if( categories && row[ 0 ].equals( "category" ) )
            {
                items.add( String.format( "{\"id\":\"%s\",\"name\":\"%s\",\"image\":\"%s%s\"}" , row[ 1 ] , row[ 2 ] , images , row[ 3 ] ) );
            }
            else if( !categories && row[ 0 ].equals( "wallpaper" ) && row[ 2 ].equals( request.get( "cid" ) ) && row[ 4 ].equals( request.get( "orientation" ) ) )
            {
                items.add( String.format( "{\"id\":\"%s\",\"cid\":\"%s\",\"name\":\"%s\",\"orientation\":\"%s\",\"color\":\"%s\",\"image\":\"%s%s\"}" ,
                        row[ 1 ] , row[ 2 ] , row[ 3 ] , row[ 4 ] , row[ 5 ] , images , row[ 6 ] ) );
            }
        }
        int from = Math.min( items.size() , Integer.parseInt( request.get( "page" ) ) * 20 );
        return "{\"status\":\"1\",\"code\":\"1\",\"message\":\"\",\"" + ( categories ? "categories" : "wallpapers" )
                + "\":[" + String.join( "," , items.subList( from , Math.min( items.size() , from + 20 ) ) ) + "]}";
    }

    private static Map<String, String> form( String body )
    {
        Map<String, String> fields = new HashMap<>();
        for( String pair : body.split( "&" ) )
        {
            String[] field = pair.split( "=" , 2 );
            fields.put( URLDecoder.decode( field[ 0 ] , StandardCharsets.UTF_8 ) , URLDecoder.decode( field.length > 1 ? field[ 1 ] : "" , StandardCharsets.UTF_8 ) );
        }
        return fields;
    }
}
