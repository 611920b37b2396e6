/*
 * Reads a title and an address from the starting intent, puts the title on the toolbar and loads
 * the address in a WebView. The Up arrow acts as Back.
 */
package midnight.doglovers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows one news article; NewsAdapter passes its address as "url" and its title as "title".
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow, whose press arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        WebView web_view = findViewById(R.id.web_view);
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves the same way Back does, returning to whatever screen started this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
