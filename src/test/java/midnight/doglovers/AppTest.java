/*
 * Base class for the Robolectric tests. Activities are started through controllers that it records
 * and closes after each test. Static helpers advance the main looper, read database children by
 * path, change the Firebase user, and read text from views and from the Snackbar.
 */
package midnight.doglovers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: activities that close after each test (static state, the stand-in database
 * among it, lives on across tests), the main looper, the stand-in sign-in, the Snackbar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Holds every controller built through controller, including those made by start and next, so
     * closeActivities can close each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before returning it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    // The activity that the last one started asked for.
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // one; if nothing was started, the new activity gets a null intent.
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started)
            controller.close();
        // Runs any work that closing posted before the next test begins.
        idle();
    }

    static void idle() {
        // 100 ms of looper time lets posted tasks and those with short delays run, such as showing
        // a Snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // Picasso's dispatcher waits on the fake clock: let both clocks run until the image arrives.
    static void waitForImage(ImageView view) throws InterruptedException {
        // Runs at most 100 rounds of 250 ms looper time plus a 20 ms real sleep, about 2 s of real
        // time. It returns early once a drawable is set and does not fail if none arrives.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    // The children now under path, in key order.
    static List<DataSnapshot> children(String path) {
        final List<DataSnapshot> children = new ArrayList<>();
        // Attaching the listener reports each existing child through onChildAdded, and the idle
        // below delivers those calls before the copy is taken.
        db(path).addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                children.add(snapshot);
            }
            public void onChildChanged(DataSnapshot snapshot, String previous) {
            }
            public void onChildRemoved(DataSnapshot snapshot) {
            }
            public void onChildMoved(DataSnapshot snapshot, String previous) {
            }
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, so later events do not change the caller's list.
        return new ArrayList<>(children);
    }

    static void signIn() {
        // The returned task is not awaited, and callers read the current user right after this.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret");
    }

    static void signOut() throws Exception {
        // Reflection clears the private currentUser field of the shared instance, so
        // getCurrentUser gives null.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when the activity has no Snackbar text view after idling.
        return text == null ? null : text.getText().toString();
    }
}
