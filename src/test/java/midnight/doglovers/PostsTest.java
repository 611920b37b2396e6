/*
 * Exercises the posts screens against the in-memory Firebase database and sign-in: seeded Tips
 * nodes keyed by a date string, the list's two cell types, the detail screen's HTML-to-text
 * content and view counting, sign-in deciding where the add button leads, and publishing with or
 * without a picture. Each test starts from an empty Tips node. AddPostActivity is reached from
 * MainActivity's fab while MainActivity is paused and stopped, so the success snackbar and
 * refreshed list can be checked after it is restarted.
 */
package midnight.doglovers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PostsTest extends AppTest {

    @Before
    public void clearPosts() {
        // The in-memory tree lives for the whole process, so posts written by earlier tests are
        // removed before each test.
        db("Tips").setValue(null);
    }

    /**
     * Writes one post field by field under Tips/<date>, so the date doubles as the key; view_count
     * is stored as a string, as publishing also does.
     */
    private static void post(String date, String name, String content, String image, long views) {
        db("Tips/" + date + "/name").setValue(name);
        db("Tips/" + date + "/date").setValue(date);
        db("Tips/" + date + "/content").setValue(content);
        db("Tips/" + date + "/image").setValue(image);
        db("Tips/" + date + "/author").setValue("Ann");
        db("Tips/" + date + "/tags").setValue("care");
        db("Tips/" + date + "/view_count").setValue("" + views);
    }

    /**
     * The list is looked up inside the container after idle(), so that database events posted to
     * the main looper have had their chance to arrive.
     */
    private static RecyclerView postsList(MainActivity main) {
        idle();
        return main.findViewById(R.id.container).findViewById(R.id.recyclerView);
    }

    @Test
    public void listsEveryPostAndCountsTheViewOfTheOneOpened() {
        // These integer-looking keys sort numerically, 1001 before 1002 before 1003, and the test
        // expects both list position 1 and child index 1 to be the Food post.
        post("1001", "Walks", "Walk daily", "no_image", 0);
        post("1002", "Food", "<p>Feed <b>twice</b><img src=\"x.jpg\"> a day, <a href=\"y\">see</a></p>", "file:///none.jpg", 5);
        post("1003", "Baths", "Bath monthly", "file:///none.jpg", 1);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView list = postsList(main);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.progress_wheel).getVisibility());
        // View type 0 is expected for the post whose image is no_image and 1 for one with an image
        // path.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PostDetails details = next(main, PostDetails.class);
        assertEquals("Food", text(details, R.id.post_name));
        assertEquals("Ann", text(details, R.id.post_author));
        // The HTML loses its tags, the img and the link target, leaving only text; trim drops
        // whitespace the conversion may leave around it.
        assertEquals("Feed twice a day, see", text(details, R.id.content).trim());
        assertEquals("5 Views", text(details, R.id.post_views));
        // Opening the post shows the stored string 5 as 5 Views and writes back 5 + 1 = 6, read
        // back as a Long because whole numbers are kept as Long.
        assertEquals(6L, children("Tips").get(1).child("view_count").getValue());
    }

    @Test
    public void signInOpensTheWayToPublishing() throws Exception {
        // Starting signed out, the fab is expected to lead to LoginActivity rather than
        // AddPostActivity.
        signOut();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.fab).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("ann@example.com");
        // With the password still empty the sign-in task fails, so a toast, no current user and a
        // login screen that stays open are expected.
        login.findViewById(R.id.sign_in).performClick();
        idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // Both fields are now non-empty, which signs in and gives this e-mail a uid kept for the
        // process; the login screen then finishes.
        login.findViewById(R.id.sign_in).performClick();
        idle();
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(login.isFinishing());

        main.findViewById(R.id.fab).performClick();
        // Once signed in, the same fab starts AddPostActivity directly; only the started intent is
        // checked.
        assertEquals(AddPostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Starts AddPostActivity from main's add-post button, main going to the background meanwhile.
    private AddPostActivity addPost(ActivityController<MainActivity> main, String title, String content, String tags) {
        main.get().findViewById(R.id.fab).performClick();
        AddPostActivity add = next(main.get(), AddPostActivity.class);
        // Stopping main lets a later controller.restart().resume() drive its restart, where the
        // published message is expected.
        main.pause().stop();
        ((EditText) add.findViewById(R.id.title)).setText(title);
        ((EditText) add.findViewById(R.id.editor)).setText(content);
        ((EditText) add.findViewById(R.id.tags)).setText(tags);
        return add;
    }

    @Test
    public void anEmptyFieldPublishesNothing() {
        signIn();
        // Content left empty: the snackbar, no Tips children and an activity still open show that
        // one blank field blocks the write.
        AddPostActivity add = addPost(controller(MainActivity.class, null), "Walks", "", "care");
        add.findViewById(R.id.post_button).performClick();
        assertEquals("All fields are required!", snackbar(add));
        assertTrue(children("Tips").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void publishesWithoutAPictureAndSaysSoOnMain() {
        signIn();
        ActivityController<MainActivity> controller = controller(MainActivity.class, null);
        AddPostActivity add = addPost(controller, "Walks", "Walk daily", "care");
        add.findViewById(R.id.post_button).performClick();
        idle();
        assertTrue(add.isFinishing());
        List<DataSnapshot> posts = children("Tips");
        assertEquals(1, posts.size());
        DataSnapshot post = posts.get(0);
        assertEquals("Walks", post.child("name").getValue());
        assertEquals("Walk daily", post.child("content").getValue());
        assertEquals("care", post.child("tags").getValue());
        // view_count starts as the string 0, the image field holds the marker no_image when no
        // picture was chosen, and author is the signed-in uid rather than a name.
        assertEquals("0", post.child("view_count").getValue());
        assertEquals("no_image", post.child("image").getValue());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), post.child("author").getValue());

        // Restarting the stopped main is expected to show the success snackbar and refresh the
        // list with the one new post.
        controller.restart().resume();
        assertEquals("Your post has been published successfully!", snackbar(controller.get()));
        assertEquals(1, postsList(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void publishesWithAPictureThatTheListAndDetailsShow() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = controller(MainActivity.class, null);
        MainActivity main = controller.get();
        AddPostActivity add = addPost(controller, "Fetch", "Throw a ball", "play");
        add.findViewById(R.id.change_pic).performClick();
        // Without READ_EXTERNAL_STORAGE granted, the first click is expected to ask for it, and
        // the next started intent must not be a chooser.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(add).getNextStartedActivity().getAction());

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.findViewById(R.id.change_pic).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(add).getNextStartedActivityForResult();
        // The picture chooser must be started for a result with this request code, and
        // receiveResult below answers that same intent.
        assertEquals(89, chooser.requestCode);
        // Robolectric's MediaStore gives a 100 x 100 picture, which fits 475 x 475 in 632 x 475.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(add).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        // Scale is min(632 / 100, 475 / 100) = 4.75, so both sides become 100 × 4.75 = 475.
        assertEquals(475, add.post_bitmap.getWidth());
        assertEquals(475, add.post_bitmap.getHeight());

        add.findViewById(R.id.post_button).performClick();
        idle();
        assertTrue(add.isFinishing());
        String image = (String) children("Tips").get(0).child("image").getValue();
        // A chosen picture is stored as a file: URI ending in .jpg, which the list and detail
        // screens load later.
        assertTrue(image.startsWith("file:") && image.endsWith(".jpg"));

        controller.restart().resume();
        RecyclerView list = postsList(main);
        ImageView listed = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_image);
        waitForImage(listed);
        assertNotNull(listed.getDrawable());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PostDetails details = next(main, PostDetails.class);
        ImageView shown = details.findViewById(R.id.post_image);
        waitForImage(shown);
        assertNotNull(shown.getDrawable());

        // A second post under the same title keeps its own picture.
        add = addPost(controller, "Fetch", "Fetch again", "play");
        // The permission granted on the application still holds, so this click goes straight to
        // the chooser.
        add.findViewById(R.id.change_pic).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        add.findViewById(R.id.post_button).performClick();
        idle();
        List<DataSnapshot> posts = children("Tips");
        assertEquals(2, posts.size());
        // Both posts share the title Fetch, so distinct image values show the second picture did
        // not take the first one's name.
        assertNotEquals(posts.get(0).child("image").getValue(), posts.get(1).child("image").getValue());
    }
}
