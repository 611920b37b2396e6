/*
 * Starts MainActivity and checks that it opens on the posts fragment with the Posts title and a
 * four-item menu in a fixed order.
 */
package midnight.doglovers;

import static org.junit.Assert.assertEquals;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnPostsWithFourMenuEntries() {
        MainActivity activity = start(MainActivity.class, null);
        idle();
        assertEquals("Posts", activity.getSupportActionBar().getTitle());
        assertEquals(PostsFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        // The menu is filled by calling onCreateOptionsMenu on a standalone RoboMenu, so item
        // order is checked without any toolbar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        String[] titles = {"Posts", "News", "Breeds", "Adopt"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], menu.getItem(i).getTitle());
    }
}
