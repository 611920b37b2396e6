/*
 * Shows the full profile of one adoptable dog, taken from the static DataLoader.dog that the list
 * adapter sets before starting this activity. init binds the views, fills a swipeable photo pager
 * with a row of dot indicators and turns the dog's coded fields into readable text. Missing
 * address, email and phone show "Not Available". A grid of icon and label pairs lists the dog's
 * shots, training and compatibility facts. The floating button opens an email app addressed to the
 * dog's contact email, or shows a snackbar when there is none.
 */
package midnight.doglovers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

public class AdoptActivity extends AppCompatActivity{
    TextView name, breed, mixed, sex, age, size, address, city, state, phone, email;
    GridView gridView;
    ViewPager dog_pager;
    LinearLayout indicators;
    CardView about_card;
    Dog dog;
    /**
     * images and texts are parallel lists: entry i of each makes one grid cell, so they must be
     * appended together and in the same order.
     */
    ArrayList<Integer> images = new ArrayList<>();
    ArrayList<String> texts = new ArrayList<>();
    boolean isAnyOptionShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adopt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Read once here; init and the email button both use this reference, so DataLoader.dog
        // must be set before the activity starts.
        dog = DataLoader.dog;
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null email shows the snackbar; any other value, even an empty string, is
                // turned into a mailto: URI.
                if(dog.getEmail() == null){
                    Snackbar.make(view, "No Email Provided", Snackbar.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + dog.getEmail())); // only email apps should handle this
                    startActivity(intent);
                }
            }
        });
        init();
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


    void init(){
        name = findViewById(R.id.dog_name);
        breed = findViewById(R.id.breed_name_value);
        mixed = findViewById(R.id.mix_name_value);
        sex = findViewById(R.id.sex_name_value);
        age = findViewById(R.id.age_name_value);
        size = findViewById(R.id.size_name_value);
        address = findViewById(R.id.address_name_value);
        city = findViewById(R.id.city_name_value);
        state = findViewById(R.id.state_name_value);
        phone = findViewById(R.id.phone_name_value);
        email = findViewById(R.id.email_name_value);
        gridView = findViewById(R.id.gridVIew);
        dog_pager = findViewById(R.id.dog_pager);
        indicators = findViewById(R.id.indicators);
        about_card = findViewById(R.id.about_card);
        // The pager adapter gets the dog's image list, and its count sets how many dots drawSlider
        // draws.
        CustomPagerAdapter adapter = new CustomPagerAdapter(this, dog.getImages());
        dog_pager.setAdapter(adapter);
        dog_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The dot row is rebuilt on every scroll callback; position is the first page
                // visible during a drag, so while swiping forward the highlight stays on the
                // earlier page until the next one settles.
                drawSlider(adapter.getCount(),position);
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        name.setText(dog.getName());
        // One breed is shown alone, two or more as the first two joined by " | ": a dog listed
        // with three breeds shows only the first two, and an empty list leaves the text as the
        // layout set it.
        if(dog.getBreed().size() == 1){
            breed.setText(dog.getBreed().get(0));
        }else if(dog.getBreed().size() > 1){
            breed.setText(dog.getBreed().get(0) + " | " + dog.getBreed().get(1));
        }
        if(dog.isMixed()){
            mixed.setText("Yes");
        }else{
            mixed.setText("No");
        }
        // Any sex value other than "m" (ignoring case) is shown as Female.
        if(dog.getSex().equalsIgnoreCase("m")){
            sex.setText("Male");
        }else{
            sex.setText("Female");
        }
        age.setText(dog.getAge());
        // The single-letter sizes L, M and S are spelled out; any other value is shown exactly as
        // given.
        if(dog.getSize().equalsIgnoreCase("L")){
            size.setText("Large");
        }else if(dog.getSize().equalsIgnoreCase("M")){
            size.setText("Medium");
        }else if(dog.getSize().equalsIgnoreCase("S")){
            size.setText("Small");
        }else {
            size.setText(dog.getSize());
        }
        if(dog.getAddress1() != null){
            address.setText(dog.getAddress1());
        }else{
            address.setText("Not Available");
        }
        // City and state are shown as given, with no "Not Available" fallback.
        city.setText(dog.getCity());
        state.setText(dog.getState());
        if(dog.getEmail() != null){
            email.setText(dog.getEmail());
        }else{
            email.setText("Not Available");
        }
        if(dog.getContact() != null){
            phone.setText(dog.getContact());
        }else{
            phone.setText("Not Available");
        }
        // isAnyOptionShown is set for every fact the grid shows, so the about card is hidden only
        // when the grid is empty.
        if(dog.hasShots()){
            images.add(R.drawable.syringe);
            texts.add("Shots");
            isAnyOptionShown = true;
        }
        if(dog.isAltered()){
            isAnyOptionShown = true;
            images.add(R.drawable.alter);
            texts.add("Altered");
        }
        if(dog.isHomeTrained()){
            isAnyOptionShown = true;
            images.add(R.drawable.home);
            texts.add("Home Trained");
        }
        if(dog.isNoCats()){
            isAnyOptionShown = true;
            images.add(R.drawable.cat);
            texts.add("No Cats");
        }
        if(dog.isNoDogs()){
            isAnyOptionShown = true;
            images.add(R.drawable.no_dogs);
            texts.add("No Dogs");
        }
        // The grid adapter receives the lists filled above, so cells appear in the order Shots,
        // Altered, Home Trained, No Cats, No Dogs, skipping those that don't apply.
        GridAdapter gridAdapter = new GridAdapter(this, images, texts, getResources());
        gridView.setAdapter(gridAdapter);
        if(!isAnyOptionShown){
            about_card.setVisibility(View.GONE);
        }
        // The heading and text are looked up inside the desc_card view, and the heading is set in
        // code to Description.
        View view_desc = findViewById(R.id.desc_card);
        TextView textView = view_desc.findViewById(R.id.heading_desc);
        textView.setText("Description");
        ExpandableTextView expTv1 = view_desc.findViewById(R.id.expand_text_view_desc);
        expTv1.setText(dog.getDescription());
    }

    /**
     * Clears and rebuilds the whole dot row on each call: one dot TextView per slide, red for mPos
     * and white for the rest. With 4 slides and mPos 2 the row reads white, white, red, white;
     * with 0 slides the row is left empty.
     */
    void drawSlider(int no_slides, int mPos){
        indicators.removeAllViews();
        TextView[] dots = new TextView[no_slides];
        for(int i=0;i<no_slides;i++){
            dots[i] = new TextView(this);
            dots[i].setText("\u25CF");
            dots[i].setTextSize(19f);
            if(i == mPos){
                dots[i].setTextColor(ContextCompat.getColor(this, R.color.red));
                dots[i].setTextSize(19f);
            }else{
                dots[i].setTextColor(Color.WHITE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 15 on the left and right and 2 above and below each dot.
            params.setMargins(15,2,15,2);
            dots[i].setLayoutParams(params);
            indicators.addView(dots[i]);
        }
    }
}
