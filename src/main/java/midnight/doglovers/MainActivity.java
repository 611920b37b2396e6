/*
 * Swaps one content area between a fragment container and a RecyclerView by toggling which one is
 * visible, and sets the toolbar title from the chosen menu item. One BreedsAdapter is built in
 * onCreate over DataLoader.breeds and reused each time breeds are shown, while adoptable dogs get
 * a new AdoptAdapter on each choice. The floating button opens posting or sign-in depending on the
 * current Firebase user. onResume shows a one-time message left by another screen.
 */
package midnight.doglovers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The start: posts and news in a fragment container, breeds and adoptable dogs in one list.
 */
public class MainActivity extends AppCompatActivity {

    private View container;
    private RecyclerView list;
    private BreedsAdapter breedsAdapter;
    /**
     * Index i here matches DataLoader.breedsLoaded[i]; any other category in the database, such as
     * Toy Breeds in BreedsTest, is never requested.
     */
    private static final String[] categories = {"Medium Breeds", "Small Breeds", "Giant Breeds"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        container = findViewById(R.id.container);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once but attached to the list only when breeds are chosen;
        // loadBreeds always receives this same instance.
        breedsAdapter = new BreedsAdapter(this, DataLoader.breeds);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a signed-in user may post.
                if (FirebaseAuth.getInstance().getCurrentUser() != null)
                    startActivity(new Intent(MainActivity.this, AddPostActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });
        // The first screen is the posts fragment, titled "Posts" by hand because no menu item is
        // involved.
        showFragment(new PostsFragment(), "Posts");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_posts) {
            showFragment(new PostsFragment(), item.getTitle());
        } else if (item.getItemId() == R.id.action_news) {
            showFragment(new NewsFragment(), item.getTitle());
        } else if (item.getItemId() == R.id.action_breeds) {
            // Each category is loaded once a process; its listener keeps the lists current.
            for (int i = 0; i < categories.length; i++)
                if (!DataLoader.breedsLoaded[i])
                    DataLoader.loadBreeds(this, categories[i], breedsAdapter);
            showList(breedsAdapter, item.getTitle());
        } else if (item.getItemId() == R.id.action_adopt) {
            showList(new AdoptAdapter(this, DataLoader.dogs), item.getTitle());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showFragment(Fragment fragment, CharSequence title) {
        // The action bar comes from the toolbar set in onCreate, which runs before any call here.
        getSupportActionBar().setTitle(title);
        list.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // replace removes whatever fragment the container held, so each menu choice shows one
        // fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showList(RecyclerView.Adapter adapter, CharSequence title) {
        getSupportActionBar().setTitle(title);
        container.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // Setting an adapter drops the one shown before, for example the breeds when adoptable
        // dogs are chosen.
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen leaves a message here to be shown once back on this one.
        if (DataLoader.showMsgMain) {
            Snackbar.make(findViewById(R.id.fab), DataLoader.msg, Snackbar.LENGTH_LONG).show();
            // Clearing the flag makes the message show only once, not on every later resume.
            DataLoader.showMsgMain = false;
        }
    }
}
