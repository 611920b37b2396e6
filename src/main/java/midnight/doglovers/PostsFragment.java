/*
 * Lists tip posts from the Firebase Tips node in a vertical list. onCreateView builds the adapter
 * around postsArrayList and calls getPosts, which attaches a ChildEventListener. Each onChildAdded
 * builds a Posts from the child's fields, appends it and refreshes the adapter. onDestroyView
 * detaches that listener. isForeGround gates the other callbacks, which only hide the wheel.
 */
package midnight.doglovers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;

public class PostsFragment extends Fragment {


    private PostAdapter adapter;
    /**
     * Owned here and shared by reference with the adapter; onChildAdded is the only place that
     * appends, and onDestroyView the only place that clears.
     */
    private ArrayList <Posts> postsArrayList = new ArrayList<>();
    private CircularProgressView progressWheel;

    private boolean isForeGround = false;
    private Query tips;
    private ChildEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_posts, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PostAdapter(getContext(),postsArrayList);
        recyclerView.setAdapter(adapter);

        // Attaches a new listener each time the view is created; onDestroyView removes it and
        // empties the list, so no post is appended twice.
        getPosts();
        return rootView;
    }

    private void getPosts() {
        progressWheel.setVisibility(View.VISIBLE);

        tips = FirebaseDatabase.getInstance().getReference().child("Tips");
        // keepSynced(true) keeps the local copy of Tips updated even while no listener is
        // attached, so a new listener can start from cached data.
        tips.keepSynced(true);
        // Firebase calls onChildAdded once for each existing child and then once for each later
        // addition; the returned listener is kept so it can be removed.
        listener = tips.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null){

                    // Each getValue() here assumes the child exists; a missing field makes
                    // getValue() null and toString() throws.
                    String name = dataSnapshot.child("name").getValue().toString();
                    // The post's date value becomes its millis, which PostDetails later uses as
                    // the child key when writing the view count.
                    String millis = dataSnapshot.child("date").getValue().toString();
                    String content  = dataSnapshot.child("content").getValue().toString();
                    String image  = dataSnapshot.child("image").getValue().toString();
                    String author = dataSnapshot.child("author").getValue().toString();
                    String tags = dataSnapshot.child("tags").getValue().toString();

                    // A numeric count in the database becomes text such as "12" through toString.
                    String view_count = dataSnapshot.child("view_count").getValue().toString();

                    Posts post = new Posts(name,millis,content,image,author,tags,view_count);


                    postsArrayList.add(post);


                    // Refreshes the list and hides the wheel as each post arrives.
                    adapter.notifyDataSetChanged();
                    if (progressWheel != null)
                        progressWheel.setVisibility(View.GONE);


                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if (isForeGround){
                    if (progressWheel != null)
                        progressWheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                if (isForeGround){
                    if (progressWheel != null)
                        progressWheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                if (isForeGround){
                    if (progressWheel != null)
                        progressWheel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                if (isForeGround){
                    if (progressWheel != null)
                        progressWheel.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both tips and listener are set by getPosts from onCreateView, which always runs before
        // this, so neither is null here.
        tips.removeEventListener(listener);
        postsArrayList.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop clear the flag while onResume and onStart set it, so the callbacks
        // other than onChildAdded hide the wheel only between resume and pause.
        isForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeGround = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeGround = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeGround = false;
    }
}
