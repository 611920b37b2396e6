/*
 * Lets a signed-in user compose a post with a title, body, tags and an optional picture, and
 * writes it to the Firebase Realtime Database under Tips. Picking a picture goes through a
 * permission check, a system chooser and onActivityResult, which keeps a resized bitmap in
 * post_bitmap. On send, the three text fields are checked and a blocking progress dialog is shown.
 * With no picture publish runs at once; otherwise the JPEG is uploaded to Firebase Storage and
 * publish runs from the success callback with the download URL. publish writes the post, closes
 * the dialog and leaves the screen.
 */
package midnight.doglovers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPostActivity extends AppCompatActivity{
    ImageView dog_image;
    EditText post_title, post_content, post_tags;
    /**
     * Stays null until a picture is picked; the send handler uses null to choose between
     * publishing with "no_image" and uploading first.
     */
    Bitmap post_bitmap = null;
    Button send_post;
    /**
     * Created on each send, then dismissed by publish or by the upload failure callback; both rely
     * on it having been set before they run.
     */
    MaterialDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        init();
    }

    private void init() {
        dog_image = findViewById(R.id.dog_pic);
        post_title = findViewById(R.id.title);
        post_content = findViewById(R.id.editor);
        post_tags = findViewById(R.id.tags);
        send_post = findViewById(R.id.post_button);
        FloatingActionButton change_pic = findViewById(R.id.change_pic);
        change_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser opens only when Utility.checkPermission returns true; otherwise the
                // click does nothing more than log.
                boolean result=Utility.checkPermission(AddPostActivity.this);
                Log.e("Statred","just clicked image "+result);
                if(result){
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // 89 is the request code that onActivityResult matches before reading the
                    // picked image.
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), 89);
                }
            }
        });
        send_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected: a title of two spaces passes this
                // check.
                if(post_title.getText().toString().equalsIgnoreCase("")
                        || post_content.getText().toString().equalsIgnoreCase("")
                            || post_tags.getText().toString().equalsIgnoreCase("")){
                    Snackbar.make(findViewById(R.id.rootView),"All fields are required!",Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The dialog can't be cancelled by the user, so it stays up until publish or the
                // upload failure callback dismisses it.
                progress = new MaterialDialog.Builder(AddPostActivity.this)
                        .content("Publishing your post please wait...")
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
                if(post_bitmap == null){
                // The literal "no_image" goes into the post's image field in place of a URL.
                publish("no_image");
                }else{
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    // Each upload gets its own object name, so posts with the same title keep their
                    // own images.
                    StorageReference store_image = storage.getReference().child("posts/" + UUID.randomUUID() + ".jpg");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encoded as JPEG at quality 100; the bitmap was already resized when it was
                    // picked.
                    post_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();
                     UploadTask uploadTask = store_image.putBytes(data);
                     uploadTask.addOnFailureListener(new OnFailureListener() {
                             @Override
                             public void onFailure(@NonNull Exception exception) {
                                // On failure only the dialog is closed: nothing is written to the
                                // database and the screen stays open with its fields filled.
                                progress.dismiss();
                            }
                         }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                             @Override
                             public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                 // String.valueOf turns a null URL into the text "null" rather
                                 // than throwing.
                                 String downloadURl = String.valueOf(taskSnapshot.getDownloadUrl());
                                 publish(downloadURl);
                             }
                         });
                }

            }
        });
    }
    /**
     * Writes one post under Tips/<current millis>, so two posts published in the same millisecond
     * would share a key and the later would replace the earlier.
     */
    private void publish(String downloadURl) {
        // The millisecond timestamp is both the post's key and its date field, stored as a string.
        String date = ""+ System.currentTimeMillis();
        String name = MyUtil.getPref(this,"user");
        // The author defaults to the user's UID and is replaced by the "name" member of the stored
        // "user" preference when that value is not "na" (ignoring case) and parses as JSON with
        // that key; a parse error keeps the UID.
        String author = FirebaseAuth.getInstance().getCurrentUser().getUid();
        if(!name.equalsIgnoreCase("na")){
            try {
                JSONObject jsonObject = new JSONObject(name);
                if(jsonObject.has("name")){
                    author = jsonObject.getString("name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The fields reach the database in one write, so the posts list never reads a post with
        // fields missing.
        DatabaseReference postRef = FirebaseDatabase.getInstance().getReference().child("Tips").child(date);
        Map<String, Object> post = new HashMap<>();
        post.put("name", post_title.getText().toString());
        post.put("content", post_content.getText().toString());
        post.put("date", date);
        // view_count starts as the string "0", not as a number.
        post.put("view_count", "0");
        post.put("image", downloadURl);
        post.put("author", author);
        post.put("tags", post_tags.getText().toString());
        postRef.setValue(post);
        // The dialog is dismissed and the screen closed as soon as setValue is issued, without
        // waiting for the write to complete.
        progress.dismiss();
        // The success message and flag are left in DataLoader's static fields before this screen
        // closes.
        DataLoader.msg = "Your post has been published successfully!";
        DataLoader.showMsgMain = true;
        onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the up arrow is handled here; every other item goes to the superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so post_bitmap keeps whatever it
        // held before.
        if(resultCode == RESULT_OK && requestCode == 89){
            onSelectFromGalleryResult(data);
        }
    }


    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        if (data != null) {
            try {
                // bm stays null when the intent is null or the read throws IOException, and is
                // passed on to resize as is.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The resized result both fills the preview and becomes the bitmap uploaded on send, so
        // what the user sees is what gets posted.
        post_bitmap = MyUtil.resize(bm,632,475);
        dog_image.setImageBitmap(post_bitmap);
    }

}
