package midnight.doglovers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnPostsWithFourMenuEntries() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Posts", activity.getSupportActionBar().getTitle());
        assertEquals(PostsFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        String[] titles = {"Posts", "News", "Breeds", "Adopt"};
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], menu.getItem(i).getTitle());
    }
}
