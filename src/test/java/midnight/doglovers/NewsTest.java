/*
 * Checks the news screen against a local HttpServer that plain-HTTP requests reach through JVM
 * proxy properties. The server answers the root path with the fixed page PAGE and every other path
 * with the app's place.png bytes. One test expects only the two complete entries to be listed, a
 * thumbnail to load, and a click to open the article; the other points the proxy at a port nobody
 * listens on and expects an empty grid. stopServer undoes the proxy after each test.
 */
package midnight.doglovers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The news page can't be reached here: the JVM's proxy setting points at a local server that
 * answers for it with a page of four entries, two of them lacking a picture or a heading, and with
 * the thumbnails.
 */
public class NewsTest extends AppTest {

    /**
     * Only the last two entries carry both an image and a heading link, which is why two cells are
     * expected; each image lists a small and a large picture, and the server returns the same PNG
     * for either.
     */
    private static final String PAGE = "<html><body><div class=\"entry-list\">"
            + "<div class=\"entry\"><h4><a href=\"http://www.peta.org/news/none/\">No picture</a></h4></div>"
            + "<div class=\"entry\"><img data-interchange=\"[http://www.peta.org/none.png, (small)]\"></div>"
            + "<div class=\"entry\"><img data-interchange=\"[http://www.peta.org/one.png, (small)],[http://www.peta.org/one-large.png, (large)]\">"
            + "<h4><a href=\"http://www.peta.org/news/one/\">Dogs need walks</a></h4></div>"
            + "<div class=\"entry\"><img data-interchange=\"[http://www.peta.org/two.png, (small)],[http://www.peta.org/two-large.png, (large)]\">"
            + "<h4><a href=\"http://www.peta.org/news/two/\">Dogs need water</a></h4></div>"
            + "</div></body></html>";

    private HttpServer server;

    /**
     * These JVM-wide properties are read by HttpURLConnection-based clients, so requests for any
     * plain-HTTP host go to the given local port.
     */
    private void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @After
    public void stopServer() {
        // Clearing the properties keeps one test's proxy from reaching later tests in the same
        // process; the server is stopped with no grace delay.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null)
            server.stop(0);
    }

    // Opens the news screen and waits for the background fetch to end.
    private RecyclerView openNews(MainActivity main) throws InterruptedException {
        // newsList is static, so it outlives each activity and is emptied first; otherwise entries
        // from an earlier fetch could add to the count.
        DataLoader.newsList.clear();
        shadowOf(main).clickMenuItem(R.id.action_news);
        idle();
        View wheel = main.findViewById(R.id.progress_wheel);
        // Polls up to 200 times, 20 ms of real sleep plus 100 ms of looper time each, so about 4 s
        // of wall time at most, for the wheel to leave VISIBLE; real time must pass because the
        // fetch runs off the main thread.
        for (int i = 0; i < 200 && wheel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails if the wheel is still up after the polling, or was made INVISIBLE instead of GONE.
        assertEquals(View.GONE, wheel.getVisibility());
        return main.findViewById(R.id.container).findViewById(R.id.recyclerView);
    }

    @Test
    public void showsTheScrapedNewsAndOpensOne() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/place.png"));
        // Port 0 lets the system choose a free port, read back when the proxy is set; a backlog of
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the page request has the path /; thumbnail requests such as /two.png get
                // the PNG.
                boolean page = exchange.getRequestURI().getPath().equals("/");
                byte[] body = page ? PAGE.getBytes(StandardCharsets.UTF_8) : png;
                exchange.getResponseHeaders().set("Content-Type", page ? "text/html" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        proxy(server.getAddress().getPort());

        MainActivity main = start(MainActivity.class, null);
        // Chosen twice before the page arrives: two fetches fill one list.
        shadowOf(main).clickMenuItem(R.id.action_news);
        // Two fetches of two complete entries each could give four cells; the count of two
        // asserted next is what rules that out.
        RecyclerView grid = openNews(main);
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the second complete entry, so its title is the last heading of PAGE.
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dogs need water", ((TextView) cell.findViewById(R.id.news_title)).getText());
        ImageView thumbnail = cell.findViewById(R.id.image_news);
        waitForImage(thumbnail);
        assertNotNull(thumbnail.getDrawable());

        cell.performClick();
        NewsActivity article = next(main, NewsActivity.class);
        assertEquals("Dogs need water", article.getSupportActionBar().getTitle());
        // The WebView is expected to load the heading's href, not any of the picture URLs.
        assertEquals("http://www.peta.org/news/two/", shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anUnansweredRequestLeavesTheGridEmpty() throws Exception {
        // Binding a socket to a free port and closing it at once leaves a port nothing listens on,
        // so proxied connections fail and the wheel must still go away with no cells.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            proxy(closed.getLocalPort());
        }
        assertEquals(0, openNews(start(MainActivity.class, null)).getAdapter().getItemCount());
    }
}
