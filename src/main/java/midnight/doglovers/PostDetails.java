/*
 * Shows the post held in DataLoader.current_post under a toolbar with an up arrow, and records one
 * view of it. initViews loads the image, or hides its view when the post has none, and renders the
 * content with the same stripping as the list. It shows the stored count, then writes that count
 * plus one to Tips/<millis>/view_count in Firebase. When current_post is null, nothing is filled
 * in and nothing is written.
 */
package midnight.doglovers;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

public class PostDetails extends AppCompatActivity {

    private TextView  post_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {

        ImageView post_image = findViewById(R.id.post_image);
        TextView post_title = findViewById(R.id.post_name);
        TextView post_content = findViewById(R.id.content);
        TextView post_author = findViewById(R.id.post_author);


        TextView view_counter = findViewById(R.id.post_views);

        if (DataLoader.current_post != null){

            if (!DataLoader.current_post.getImage().equalsIgnoreCase("no_image")){
                Picasso.with(this).load(DataLoader.current_post.getImage()).into(post_image);
            }else{

                post_image.setVisibility(View.GONE);
            }

            post_title.setText(DataLoader.current_post.getName());
            post_author.setText(DataLoader.current_post.getAuthor());

            Spanned content;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content = Html.fromHtml(DataLoader.current_post.getContent()
                        .replaceAll("<img.+?>", "")
                        .replaceAll("Thinkstock","")
                        .replaceAll("<a.+?>",""), Html.FROM_HTML_MODE_LEGACY);
            } else {
                content = Html.fromHtml(DataLoader.current_post.getContent()
                        .replaceAll("<img.+?>", "")
                        .replaceAll("Thinkstock","")
                        .replaceAll("<a.+?>",""));
            }

            post_content.setText(content);
            // The screen shows the count from before this view; only the database receives the
            // incremented number.
            view_counter.setText(DataLoader.current_post.getView_count()+" Views");

            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

            // The count is stored as text, so "12" parses to 12 and 13 is written back as a
            // number; a non-numeric count makes parseInt throw NumberFormatException.
            int view_count = Integer.parseInt(DataLoader.current_post.getView_count());

            view_count  = view_count + 1;

            // The post is addressed by its millis value, which PostsFragment read from the post's
            // date field, used here as the child key under Tips.
            mDatabase.child("Tips").child(DataLoader.current_post.getMillis()).child("view_count").setValue(view_count);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the toolbar's up arrow; treating it as back returns to the existing
        // list screen.
        if (id == android.R.id.home){

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
