/*
 * Shows the breed held in DataLoader.current_breed: a thumbnail replaced by the full image once it
 * loads, weight, height and life span, five expandable text cards and a favourite button. The
 * toolbar menu lets a signed-in user store an edit suggestion for the breed in the database, and
 * lets anyone share the shown picture with a link to the app. Sharing reads the image view's
 * drawing cache, writes it as a JPEG file on external storage and sends that file's Uri through a
 * chooser; on Android M and later it first asks for storage permission and resumes in
 * onRequestPermissionsResult. current_breed must be set before this screen starts.
 */
package midnight.doglovers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DogActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Main picture view; initViews turns on its drawing cache so share can read back whatever it
     * shows at that moment, whether placeholder, thumbnail or full image.
     */
    ImageView dog;
    // Picasso holds a target only weakly, so this field keeps the full image's target alive.
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_dog);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar is the toolbar, so these calls act on it; the
        // home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        initViews();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; only other items take their result from the
        // superclass.
        boolean res = true;
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen the same way as the back key.
            onBackPressed();
            return res;
        }

        else if(item.getItemId() == R.id.action_suggest)
        {
            // Suggestions are stored under the user's id, so sign-in is required; others get a
            // toast and the login screen.
            if (FirebaseAuth.getInstance().getCurrentUser()!= null) {
                new MaterialDialog.Builder(this).title("Suggest an edit").content("You can suggest" +
                        " a " +
                        "change if you think, any of the given info is not correct or can be improved. I will be more than happy to add it here.").inputType(InputType.TYPE_CLASS_TEXT).input("Write Description", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Writes to suggestions_breeds/<breed name>/<user id>/suggestion; setValue
                        // replaces the old text, so each user keeps one suggestion per breed and
                        // the latest wins. The breed name becomes a key, so it must be valid as a
                        // Firebase key.
                        FirebaseDatabase.getInstance().getReference().child("suggestions_breeds").child(DataLoader.current_breed.getName()).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("suggestion").setValue(input.toString());

                    }
                }).show();
            }
            else {
                Toast.makeText(this,"You need to login to suggest edits!",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,LoginActivity.class));
            }

        }
        else if(item.getItemId() == R.id.action_share)
        {
            // Below API 23 storage permission is granted at install, so only newer versions check
            // it at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The request code 99 used below is the one onRequestPermissionsResult matches.
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    // The result arrives in onRequestPermissionsResult.
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            99);

                }

            } else {
                share();
            }
        }
        else{
            res = super.onOptionsItemSelected(item);

        }
        return res;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 99 is handled; any other code does nothing.
        switch (requestCode) {
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was just granted, so sharing goes on the same way as a direct
                    // tap.
                    share();

                } else {

                    // A denied or cancelled request shows a toast and nothing is shared.
                    Toast.makeText(this, "Can't share permissions denied!", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
    }

    /**
     * Takes the bitmap the view last drew, saves it and offers it to other apps; a null Uri from
     * saveFile stops the share with a toast.
     */
    void share() {

        dog.buildDrawingCache();
        Bitmap bitmap = dog.getDrawingCache();

        // Save image
        Uri image_uri = saveFile(bitmap);
        if (image_uri == null) {
            Toast.makeText(this, "Can't share the picture!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Build the share intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The text names the breed and links to this app's store page, built from the package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Hey check out "+DataLoader.current_breed.getName()+" breed on dog lovers android app. Download now on play store http://play.google.com/store/apps/details?id="+getPackageName());

        // Attach image
        shareIntent.putExtra(Intent.EXTRA_STREAM, image_uri);
        // image/jpeg matches the JPEG format that saveFile writes.
        shareIntent.setType("image/jpeg");

        // Read URI permission
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser asks the user for the target app each time instead of using a default.
        startActivity(Intent.createChooser(shareIntent, "Share with friend"));

    }

    /**
     * Writes the bitmap to a new file named after the current time in milliseconds, inside
     * temp/dog on external storage. It returns null if the file already existed or if opening or
     * writing the file fails.
     */
    Uri saveFile(Bitmap Final_Bitmap) {

        // Stays null unless the new file name was free, which the exists check below decides.
        Uri image_path = null;
        OutputStream fOut = null;
        try {
            // retrieve the external disk (SD card)
            File file = new File(Environment.getExternalStorageDirectory().getPath());
            // Only logs whether external storage exists; the method goes on either way.
            Log.e("Sd", "Is sd exist " + file.exists() + " Path " + file.getPath());
            // making the directory in the SD card
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "temp" + File.separator + "dog" + File.separator);
            // mkdirs also returns false when the directory is already there, so false is normal on
            // later calls and is only logged.
            boolean success = dir.mkdirs();

            Log.e("Directory", "Directory " + dir.getPath() + " " + success);

            // remember the temp directory
            MyUtil.saveTempPath(this, dir.getPath());

            // Physical location where we will store the file
            File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");

            // Checking whether if the file already exists or not
            if (!imageFile.exists()) {
                // If not then save the path in the URI path
                image_path = Uri.fromFile(imageFile);
            }

            // Creating an output stream to output the file
            fOut = new FileOutputStream(imageFile);

        } catch (Exception e) {
            // A failure while building paths or opening the stream is printed and leaves fOut
            // null; image_path may already be set by then, so the next block is where a failure
            // resets it.
            e.printStackTrace();

        }

        // If opening the stream failed, fOut is null here. Any exception from compress is caught
        // and printed, the stream is closed and the method returns null.
        try {

            // Store a compressed bitmap on the physical device ready to output
            Final_Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            if (fOut != null) {
                // Flushing before close pushes buffered bytes into the file so the shared image is
                // complete.
                fOut.flush();
                // Closing the output stream
                fOut.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the path makes share show its failure toast instead of sending the file.
            image_path = null;
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException closing) {
                // A failure while closing is only printed; the method still returns null.
                closing.printStackTrace();
            }
        }

        // A file Uri for the new JPEG, or null.
        return image_path;

    }

    /**
     * Fills the screen from current_breed: starts two image loads for the same view, then fills
     * the text fields and cards and wires the favourite button.
     */
    private void initViews() {

        // Prepare the views
        final DBreed myDog = DataLoader.current_breed;
        getSupportActionBar().setTitle(myDog.getName());
        toolbar.setTitle(myDog.getName());
        dog = findViewById(R.id.dog_pic);
        // Needed so share can call getDrawingCache on this view.
        dog.setDrawingCacheEnabled(true);
        // The progress wheel stays visible until the full image arrives in the target below.
        final CircularProgressView progressWheel = findViewById(R.id.progress_wheel);

        // The thumbnail loads straight into the view as a quick first picture, with
        // R.drawable.place shown until it arrives.
        Picasso.with(this).load(myDog.getThumbnail()).placeholder(R.drawable.place).into(dog);

        // On success the full bitmap replaces what the view shows and the wheel is hidden; failure
        // and prepare do nothing, so after a failed load the wheel stays and the thumbnail
        // remains.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("LOADE","IMage loaded");

                if (dog != null && bitmap != null)
                    dog.setImageBitmap(bitmap);

                if(progressWheel!=null)
                    progressWheel.setVisibility(View.GONE);

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        System.gc();

        // Loads the full image into the stored target rather than into the view, so the wheel can
        // be hidden when it lands.
        Picasso.with(this).load(myDog.getImage_url()).placeholder(R.drawable.place).into(target);

        TextView weight = findViewById(R.id.weight_value);
        weight.setText(myDog.getWeight());
        TextView height = findViewById(R.id.height_value);
        height.setText(myDog.getHeight());
        TextView life = findViewById(R.id.life_value);
        life.setText(myDog.getLife());

        // Every card uses the same child ids, heading_desc and expand_text_view_desc, so each
        // lookup is made on its own card view; a search of the whole activity would find only the
        // first card's views.
        View desc_card = findViewById(R.id.desc_card);
        TextView heading_desc = desc_card.findViewById(R.id.heading_desc);
        heading_desc.setText("Description");
        ExpandableTextView description = desc_card.findViewById(R.id.expand_text_view_desc);
        description.setText(myDog.getDesc());

        View history_card = findViewById(R.id.history_card);
        TextView heading_history = history_card.findViewById(R.id.heading_desc);
        heading_history.setText("History");
        ExpandableTextView history = history_card.findViewById(R.id.expand_text_view_desc);
        history.setText(myDog.getHistory());

        View behave_card = findViewById(R.id.behave_card);
        TextView heading_behave = behave_card.findViewById(R.id.heading_desc);
        heading_behave.setText("Behaviour");
        ExpandableTextView behave = behave_card.findViewById(R.id.expand_text_view_desc);
        behave.setText(myDog.getBehaviour());

        View problems_card = findViewById(R.id.problems_card);
        TextView heading_problem = problems_card.findViewById(R.id.heading_desc);
        heading_problem.setText("Problems");
        ExpandableTextView problems = problems_card.findViewById(R.id.expand_text_view_desc);
        problems.setText(myDog.getProblem());

        View temprament_card = findViewById(R.id.temprament_card);
        TextView heading_temp = temprament_card.findViewById(R.id.heading_desc);
        heading_temp.setText("Temperament");
        ExpandableTextView temper = temprament_card.findViewById(R.id.expand_text_view_desc);
        temper.setText(myDog.getTemper());

        final FloatingActionButton fab = findViewById(R.id.fab);
        // The button starts with its layout icon and switches to the filled star only if this
        // breed's id, as text, is a stored favourite.
        if (MyUtil.isFaviourate(DogActivity.this, String.valueOf(myDog.getId())))
            fab.setImageResource(R.drawable.ic_star_white_48dp);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Changing favourites needs a signed-in user; otherwise the login screen opens and
                // nothing changes.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // The stored state is read again on every tap, so the icon and snackbar follow
                    // it rather than a value cached when the screen opened.
                    if (MyUtil.isFaviourate(DogActivity.this, String.valueOf(myDog.getId()))) {
                        if (fab != null)
                            fab.setImageResource(R.drawable.ic_star_outline_white_48dp);

                        // Passes false with the id as text, e.g. 7 becomes "7", the same form the
                        // check above uses.
                        MyUtil.addFaviourate(DogActivity.this, false, "" + myDog.getId());
                        Snackbar.make(view, "Removed from favourites", Snackbar.LENGTH_LONG).show();
                    } else {

                        if (fab != null)
                            fab.setImageResource(R.drawable.ic_star_white_48dp);

                        // Passes true with the same id text as the removal branch.
                        MyUtil.addFaviourate(DogActivity.this, true, "" + myDog.getId());

                        Snackbar.make(view, "Added to favourites", Snackbar.LENGTH_LONG).show();
                    }
                } else
                    startActivity(new Intent(DogActivity.this, LoginActivity.class));
            }
        });
    }

}
