/*
 * Keeps app-wide state in static fields and loads breed and name records from Firebase Realtime
 * Database. loadBreeds queries the Breeds node for one category and, as each matching child
 * arrives, builds a DBreed, appends it with its favourite flag to parallel lists, marks that
 * category loaded and refreshes the adapter. postName reads the last child under Names, adds one
 * to its id and writes a new record under that id. Both methods return at once and do their work
 * later in listener callbacks, so callers cannot expect the lists or the write to be done on
 * return.
 */
package midnight.doglovers;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;

/**
 * Has only static members; screens share its lists and selections without holding an instance.
 */
public class DataLoader {
    /**
     * Set to false when a load starts. It becomes true once the first breed of the load arrives.
     */
    static boolean isBreedsLoaded;
    public static boolean isNamesLoaded;
    /**
     * Breed shown by DogActivity; it must be set before that screen starts, since its setup and
     * share text read it directly.
     */
    static DBreed current_breed;
    /**
     * breeds and fav are parallel: each breed sits at the same index as its favourite flag, and
     * breedsAll with favAll follow the same pattern. loadBreeds only appends, so a second call
     * adds that category's breeds to the same lists.
     */
    static ArrayList<DBreed> breeds = new ArrayList<>();
    static ArrayList<DBreed> breedsAll = new ArrayList<>();
    static ArrayList<Boolean> fav = new ArrayList<>();
    static ArrayList<Boolean> favAll = new ArrayList<>();
    /**
     * One flag per category: index 0 for Medium Breeds, 1 for Small Breeds, 2 for Giant Breeds,
     * set by loadBreeds.
     */
    static boolean[] breedsLoaded = new boolean[3];
    static String msg = "";
    static ArrayList<Dog> dogs = new ArrayList<>();
    static Dog dog;
    static Posts current_post;
    static ArrayList<News> newsList = new ArrayList<>();
    static boolean showMsgMain;
    static int pre_select_breed = -1;

    /**
     * Starts a listener and returns at once. Each matching child arrives through onChildAdded, and
     * so does each later matching child, because the listener is never removed; calling this twice
     * for the same name attaches a second listener and appends each breed twice.
     */
    static void loadBreeds(final Context context, final String name, final BreedsAdapter bAdapter) {

        isBreedsLoaded = false;
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference().child("Breeds");
        // equalTo matches exactly, so name must equal the stored category text, while the flag
        // choice below ignores case.
        Query query = mRef.orderByChild("category").equalTo(name);
        // Keeps this query's data synced into the local cache so later reads can be served from
        // it.
        query.keepSynced(true);
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                DBreed breed = new DBreed();
                // Firebase returns whole numbers as Long, so the id child must hold an integer for
                // this cast to work.
                breed.setId((Long) dataSnapshot.child("id").getValue());
                // Each of these children must exist on the record: getValue returns null for a
                // missing child and toString on it would throw.
                breed.setBehaviour(dataSnapshot.child("behaviour").getValue().toString());
                breed.setCat_type(dataSnapshot.child("category").getValue().toString());
                breed.setDesc(dataSnapshot.child("description").getValue().toString());
                breed.setName(dataSnapshot.child("name").getValue().toString());
                breed.setProblem(dataSnapshot.child("problems").getValue().toString());
                breed.setHeight(dataSnapshot.child("height").getValue().toString());
                breed.setGrooming(dataSnapshot.child("grooming").getValue().toString());
                breed.setHistory(dataSnapshot.child("history").getValue().toString());
                breed.setProblem(dataSnapshot.child("problems").getValue().toString());
                breed.setTemper(dataSnapshot.child("temperament").getValue().toString());
                breed.setImage_url(dataSnapshot.child("image").getValue().toString());
                breed.setThumbnail(dataSnapshot.child("thumbnail").getValue().toString());
                breed.setWeight(dataSnapshot.child("weight").getValue().toString());
                breed.setLife(dataSnapshot.child("life").getValue().toString());
                breed.setAdaptability(dataSnapshot.child("adaptability").getValue().toString());
                // The database key is hypoallergenic and maps onto setHypoallergic; excercise
                // below is spelled the same in the key and the setter.
                breed.setHypoallergic(dataSnapshot.child("hypoallergenic").getValue().toString());
                breed.setExcercise(dataSnapshot.child("excercise").getValue().toString());
                breed.setFriendly(dataSnapshot.child("friendly").getValue().toString());
                breed.setHealth(dataSnapshot.child("health").getValue().toString());
                breed.setTrainability(dataSnapshot.child("trainability").getValue().toString());
                // The favourite lookup uses the id as text, e.g. id 12 gives "12", the same form
                // DogActivity uses, so both screens agree on a breed's state.
                if (MyUtil.isFaviourate(context, String.valueOf(dataSnapshot.child("id").getValue()))) {
                    fav.add(true);
                    favAll.add(true);
                } else {
                    fav.add(false);
                    favAll.add(false);
                }
                breeds.add(breed);
                breedsAll.add(breed);
                // Marks the category loaded and refreshes the list as each breed arrives.
                isBreedsLoaded = true;
                // Picks the flag by category name ignoring case, e.g. "small breeds" sets index 1;
                // any other name sets none.
                if (name.equalsIgnoreCase("Medium Breeds"))
                    breedsLoaded[0] = true;
                else if (name.equalsIgnoreCase("Small Breeds"))
                    breedsLoaded[1] = true;
                else if (name.equalsIgnoreCase("Giant Breeds"))
                    breedsLoaded[2] = true;
                // With a null adapter the lists still fill; no view is told to redraw.
                if (bAdapter != null)
                    bAdapter.notifyDataSetChanged();

            }

            // Changes, removals, moves and cancellation are ignored, so the lists reflect only
            // additions made while the listener runs.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Adds a name record with the next id after the current last one. It needs a signed-in user,
     * since the user's email is written, and writes nothing if Names is empty or the last child
     * has no id.
     */
    public static void postName(final String name, final String gender) {

        // With no orderBy, limitToLast(1) picks the child with the greatest key, and keys here are
        // ids written as text.
        final Query query = FirebaseDatabase.getInstance().getReference().child("Names").limitToLast(1);
        // The listener is removed at its first callback; this flag limits the write to that
        // callback.
        final boolean[] write = {false};

        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (!write[0]) {
                    write[0] = true;
                    // Removing the listener first matters: the record written below becomes the
                    // new last child and would otherwise fire onChildAdded again, writing yet
                    // another id each time.
                    query.removeEventListener(this);
                    if (dataSnapshot.child("id").getValue() != null) {

                        // Example: if the last child has id 41, the new record goes under key "42"
                        // with id 42.
                        long id = (Long) dataSnapshot.child("id").getValue() + 1;
                        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();
                        // Each field is a separate write that lands on its own; the two timestamps
                        // come from separate clock reads and are stored as text.
                        mRef.child("Names").child("" + id).child("createdAt").setValue("" + System.currentTimeMillis());
                        mRef.child("Names").child("" + id).child("gender").setValue(gender);
                        mRef.child("Names").child("" + id).child("id").setValue(id);
                        mRef.child("Names").child("" + id).child("name").setValue(name);
                        mRef.child("Names").child("" + id).child("object_id").setValue("Object_id");
                        mRef.child("Names").child("" + id).child("updatedAt").setValue("" + System.currentTimeMillis());
                        mRef.child("Names").child("" + id).child("user").setValue(FirebaseAuth.getInstance().getCurrentUser().getEmail());
                        mRef.push();

                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
