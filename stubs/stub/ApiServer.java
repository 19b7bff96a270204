// Stand-in for the app's API server: it answers the app's POSTs from data.tsv (a
// category: id, name, image; a wallpaper: id, category, name, orientation, colour, image) and serves img/.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer
{
    private static final Path DATA = Path.of( "stubs/stub" );

    public String acceptedPackage = "com.ixvaro.stockwallpapershdfree";
    private HttpServer server;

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
        byte[] body = path.startsWith( "/img/" ) ? Files.readAllBytes( DATA.resolve( path.substring( 1 ) ) )
                : answer( new String( exchange.getRequestBody().readAllBytes() , "UTF-8" ) ).getBytes( "UTF-8" );
        exchange.sendResponseHeaders( 200 , body.length );
        exchange.getResponseBody().write( body );
        exchange.close();
    }

    private String answer( String form ) throws IOException
    {
        Map<String, String> request = new HashMap<>();
        for( String pair : form.split( "&" ) )
        {
            String[] field = pair.split( "=" , 2 );
            request.put( field[ 0 ] , URLDecoder.decode( field[ 1 ] , "UTF-8" ) );
        }
        boolean categories = "get_category".equals( request.get( "method" ) );
        if( !acceptedPackage.equals( request.get( "package" ) ) )
        {
            return "{\"status\":\"1\",\"code\":\"-1\",\"message\":\"Unknown app\"}";
        }
        String images = "http://localhost:" + server.getAddress().getPort() + "/img/";
        int page = Integer.parseInt( request.get( "page" ) );
        int index = 0;
        List<String> items = new ArrayList<>();
        for( String line : Files.readAllLines( DATA.resolve( "data.tsv" ) ) )
        {
            String[] row = line.split( "\t" );
            if( categories && row.length == 3 && index++ / 20 == page )
            {
                items.add( String.format( "{\"id\":\"%s\",\"name\":\"%s\",\"image\":\"%s%s\"}" , row[ 0 ] , row[ 1 ] , images , row[ 2 ] ) );
            }
            else if( !categories && row.length == 6 && row[ 1 ].equals( request.get( "cid" ) ) && row[ 3 ].equals( request.get( "orientation" ) ) && index++ / 20 == page )
            {
                items.add( String.format( "{\"id\":\"%s\",\"cid\":\"%s\",\"name\":\"%s\",\"orientation\":\"%s\",\"color\":\"%s\",\"image\":\"%s%s\"}" ,
                        row[ 0 ] , row[ 1 ] , row[ 2 ] , row[ 3 ] , row[ 4 ] , images , row[ 5 ] ) );
            }
        }
        return "{\"status\":\"1\",\"code\":\"1\",\"" + ( categories ? "categories" : "wallpapers" ) + "\":[" + String.join( "," , items ) + "]}";
    }
}
