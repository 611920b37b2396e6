/*
 * Robolectric tests of the breed screens, run against data written under Breeds in a database that
 * outlives each test. They cover the list built from three categories with favourite stars and the
 * detail screen's fields and cards. They also cover the progress wheel leaving once the full
 * picture loads, the star and suggest-edit actions that need a sign-in, sharing behind a storage
 * permission, and postName choosing the next id.
 */
package midnight.doglovers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class BreedsTest extends AppTest {

    /**
     * Each field is written as "<name> <field>", so any shown text tells both the breed and the
     * field it came from.
     */
    private static final String[] FIELDS = {"description", "history", "behaviour", "problems", "temperament",
            "height", "weight", "life", "image", "thumbnail", "grooming", "adaptability", "hypoallergenic",
            "excercise", "friendly", "health", "trainability"};

    /**
     * Writes one breed node under Breeds/<id> with its id, category, name and every field.
     */
    private static void breed(long id, String category, String name) {
        db("Breeds/" + id + "/id").setValue(id);
        db("Breeds/" + id + "/category").setValue(category);
        db("Breeds/" + id + "/name").setValue(name);
        for (String field : FIELDS)
            db("Breeds/" + id + "/" + field).setValue(name + " " + field);
    }

    /**
     * DogActivity reads DataLoader.current_breed, and only id 42 and the name Beagle are set here.
     */
    private static DogActivity dogActivity(AppTest test) {
        DBreed breed = new DBreed();
        breed.setId(42);
        breed.setName("Beagle");
        DataLoader.current_breed = breed;
        return test.start(DogActivity.class, null);
    }

    private static String cardText(DogActivity dog, int card) {
        View view = dog.findViewById(card);
        return ((TextView) view.findViewById(R.id.heading_desc)).getText() + ": "
                + ((TextView) view.findViewById(R.id.expandable_text)).getText();
    }

    @Test
    public void listsTheThreeCategoriesAndOpensABreed() {
        db("Breeds").setValue(null);
        breed(1, "Medium Breeds", "Beagle");
        breed(2, "Small Breeds", "Pug");
        breed(3, "Giant Breeds", "Mastiff");
        breed(4, "Small Breeds", "Corgi");
        // Toy Breeds is not among MainActivity's three categories, so Chihuahua is never loaded.
        breed(5, "Toy Breeds", "Chihuahua");
        DataLoader.breeds.clear();
        DataLoader.fav.clear();
        // The list and fav are emptied so positions start from 0, and fresh flags make every
        // category load again.
        DataLoader.breedsLoaded = new boolean[3];
        // Stores id 2, Pug, as a favourite in the default shared preferences.
        MyUtil.addFaviourate(RuntimeEnvironment.getApplication(), true, "2");

        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_breeds);
        idle();
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());
        String names = "";
        for (DBreed breed : DataLoader.breeds)
            names += breed.getName() + " ";
        // Categories load in MainActivity's order of medium, small, then giant, and within Small
        // Breeds Pug (id 2) comes before Corgi (id 4).
        assertEquals("Beagle Pug Corgi Mastiff ", names);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.breed_star).getVisibility());
        // Beagle at position 0 has no star, while Pug at position 1, the stored favourite, shows
        // one.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.breed_star).getVisibility());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        DogActivity dog = next(main, DogActivity.class);
        assertEquals("Mastiff", dog.getSupportActionBar().getTitle());
        assertEquals("Mastiff weight", text(dog, R.id.weight_value));
        assertEquals("Mastiff height", text(dog, R.id.height_value));
        assertEquals("Mastiff life", text(dog, R.id.life_value));
        assertEquals("Description: Mastiff description", cardText(dog, R.id.desc_card));
        assertEquals("History: Mastiff history", cardText(dog, R.id.history_card));
        assertEquals("Behaviour: Mastiff behaviour", cardText(dog, R.id.behave_card));
        assertEquals("Problems: Mastiff problems", cardText(dog, R.id.problems_card));
        assertEquals("Temperament: Mastiff temperament", cardText(dog, R.id.temprament_card));
    }

    @Test
    public void theFullPictureArrivesAfterACollection() throws Exception {
        DBreed breed = new DBreed();
        breed.setName("Pug");
        // Uses a drawable file from the project's source tree, addressed by a file URI relative to
        // the working directory.
        breed.setImage_url(new File("src/main/res/drawable/home.png").toURI().toString());
        DataLoader.current_breed = breed;
        DogActivity dog = start(DogActivity.class, null);
        // The collection runs while the image load is in flight, and the test passes only if the
        // wheel still reaches GONE afterwards.
        System.gc();
        View wheel = dog.findViewById(R.id.progress_wheel);
        // Runs at most 100 rounds of 100 ms looper time plus a 20 ms real sleep, stopping once the
        // wheel is gone.
        for (int i = 0; i < 100 && wheel.getVisibility() == View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, wheel.getVisibility());
    }

    @Test
    public void theStarNeedsASignInAndTogglesTheFavourite() throws Exception {
        signOut();
        DogActivity dog = dogActivity(this);
        FloatingActionButton fab = dog.findViewById(R.id.fab);
        fab.performClick();
        // When signed out, the star opens LoginActivity and stores nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(dog).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyUtil.isFaviourate(dog, "42"));

        signIn();
        fab.performClick();
        // When signed in, the first tap stores the favourite under id 42 and fills the star.
        assertEquals("Added to favourites", snackbar(dog));
        assertTrue(MyUtil.isFaviourate(dog, "42"));
        assertEquals(R.drawable.ic_star_white_48dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        // A second screen for id 42 reads the stored favourite and starts with the star filled.
        FloatingActionButton reopened = dogActivity(this).findViewById(R.id.fab);
        assertEquals(R.drawable.ic_star_white_48dp, shadowOf(reopened.getDrawable()).getCreatedFromResId());

        fab.performClick();
        assertEquals("Removed from favourites", snackbar(dog));
        assertFalse(MyUtil.isFaviourate(dog, "42"));
        assertEquals(R.drawable.ic_star_outline_white_48dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void suggestingAnEditNeedsASignInAndStoresTheText() throws Exception {
        signOut();
        DogActivity dog = dogActivity(this);
        shadowOf(dog).clickMenuItem(R.id.action_suggest);
        assertEquals("You need to login to suggest edits!", ShadowToast.getTextOfLatestToast());
        // When signed out, suggesting an edit shows a toast and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(dog).getNextStartedActivity().getComponent().getClassName());

        signIn();
        shadowOf(dog).clickMenuItem(R.id.action_suggest);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Beagles howl");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The text is stored under suggestions_breeds, then the breed name, then the user's uid.
        assertEquals("Beagles howl", children("suggestions_breeds/Beagle/" + uid).get(0).getValue());
    }

    @Test
    public void sharingAsksForStorageThenSavesThePicture() {
        DogActivity dog = dogActivity(this);
        shadowOf(dog).clickMenuItem(R.id.action_share);
        // Sharing asks for write storage with request code 99, and the answers are fed back by
        // hand below.
        assertEquals(99, shadowOf(dog).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(dog).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        dog.onRequestPermissionsResult(99, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Can't share permissions denied!", ShadowToast.getTextOfLatestToast());

        dog.onRequestPermissionsResult(99, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, a chooser starts wrapping a share intent whose text names the breed and
        // whose stream is a non-empty file under /temp/dog/.
        Intent chooser = shadowOf(dog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Beagle"));
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.getPath().contains("/temp/dog/"));
        assertTrue(picture.length() > 0);
    }

    @Test
    public void aNewNameTakesTheIdAfterTheLastOne() {
        signIn();
        db("Names").setValue(null);
        for (long id = 1; id <= 10; id++)
            db("Names/" + id + "/id").setValue(id);
        // This needs a signed-in user, and the written user field holds that user's e-mail.
        DataLoader.postName("Rex", "male");
        idle();
        List<DataSnapshot> names = children("Names");
        assertEquals(11, names.size());
        // Index 10 is the new child: its id is 11, one past the last, and it has the fixed
        // object_id text and both timestamps.
        DataSnapshot name = names.get(10);
        assertEquals(11L, name.child("id").getValue());
        assertEquals("Rex", name.child("name").getValue());
        assertEquals("male", name.child("gender").getValue());
        assertEquals("ann@example.com", name.child("user").getValue());
        assertEquals("Object_id", name.child("object_id").getValue());
        assertNotNull(name.child("createdAt").getValue());
        assertNotNull(name.child("updatedAt").getValue());
    }
}
