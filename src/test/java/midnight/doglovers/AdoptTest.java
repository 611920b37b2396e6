/*
 * Robolectric tests of the adoption flow. The first test chooses the adopt menu item to list
 * DataLoader.dogs, taps a row to open AdoptActivity, and checks its details, picture pager with
 * dots, grid of true flags and mail button. The second test checks the fallbacks for a dog with no
 * contact details and few flags.
 */
package midnight.doglovers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AdoptTest extends AppTest {

    /**
     * Only the name, sex and picture addresses vary; the date, place, age, size and three breeds
     * are fixed, and the description is built from the name.
     */
    private static Dog dog(String name, String sex, String... images) {
        Dog dog = new Dog();
        dog.setName(name);
        dog.setSex(sex);
        dog.setDate("2017-05-01T10:00:00");
        dog.setCity("Austin");
        dog.setState("TX");
        dog.setAge("Young");
        dog.setSize("M");
        dog.setBreeds(new ArrayList<>(Arrays.asList("Beagle", "Pug", "Boxer")));
        dog.setImages(new ArrayList<>(Arrays.asList(images)));
        dog.setDescription(name + " is friendly");
        return dog;
    }

    /**
     * AdoptActivity reads its dog from the static DataLoader.dog, so the dog is set before the
     * start.
     */
    private AdoptActivity adoptActivity(Dog dog) {
        DataLoader.dog = dog;
        return start(AdoptActivity.class, null);
    }

    @Test
    public void listsEveryDogAndShowsOne() {
        Dog rex = dog("Rex", "F", "file:///a.jpg");
        Dog max = dog("Max", "M", "file:///b.jpg", "file:///c.jpg");
        max.setMixed(true);
        max.setShots(true);
        max.setNoCats(true);
        max.setNoDogs(true);
        max.setAddress1("1 Main St");
        max.setContact("555-0100");
        max.setEmail("shelter@example.com");
        // DataLoader.dogs is static and outlives earlier tests, so it is emptied first.
        DataLoader.dogs.clear();
        DataLoader.dogs.addAll(Arrays.asList(rex, max));

        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_adopt);
        idle();
        RecyclerView list = main.findViewById(R.id.list);
        // Two dogs give three items, and the second dog is found at position 2, so the list holds
        // one row more than there are dogs.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Max", ((TextView) row.findViewById(R.id.title)).getText());
        // Only the date part of "2017-05-01T10:00:00" is shown, and sex "M" reads as Male.
        assertEquals("2017-05-01", ((TextView) row.findViewById(R.id.date)).getText());
        assertEquals("Austin, TX", ((TextView) row.findViewById(R.id.location)).getText());
        assertEquals("Male", ((TextView) row.findViewById(R.id.gender)).getText());

        row.performClick();
        AdoptActivity adopt = next(main, AdoptActivity.class);
        idle();
        assertEquals("Max", text(adopt, R.id.dog_name));
        // Three breeds were set but only the first two are shown, joined by " | "; size "M" reads
        // as Medium.
        assertEquals("Beagle | Pug", text(adopt, R.id.breed_name_value));
        assertEquals("Yes", text(adopt, R.id.mix_name_value));
        assertEquals("Male", text(adopt, R.id.sex_name_value));
        assertEquals("Medium", text(adopt, R.id.size_name_value));
        assertEquals("1 Main St", text(adopt, R.id.address_name_value));
        assertEquals("555-0100", text(adopt, R.id.phone_name_value));
        assertEquals("shelter@example.com", text(adopt, R.id.email_name_value));
        assertEquals("Max is friendly", ((TextView) adopt.findViewById(R.id.expandable_text)).getText());
        // Two picture addresses give two pages and two dots, and the first dot is red.
        assertEquals(2, ((ViewPager) adopt.findViewById(R.id.dog_pager)).getAdapter().getCount());
        LinearLayout dots = adopt.findViewById(R.id.indicators);
        assertEquals(2, dots.getChildCount());
        assertEquals(ContextCompat.getColor(adopt, R.color.red), ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        GridView grid = adopt.findViewById(R.id.gridVIew);
        // The grid lists the true flags Shots, No Cats and No Dogs in this order, while mixed
        // shows as Yes in its own field.
        assertEquals(Arrays.asList("Shots", "No Cats", "No Dogs"),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        assertEquals(View.VISIBLE, adopt.findViewById(R.id.about_card).getVisibility());

        adopt.findViewById(R.id.fab).performClick();
        Intent mail = shadowOf(adopt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // With an e-mail set, the button starts a SENDTO intent with a mailto address for it.
        assertEquals("mailto:shelter@example.com", mail.getData().toString());
    }

    @Test
    public void aDogWithoutContactsOrWithOnlyAlteredStillShowsItsFacts() {
        Dog rex = dog("Rex", "F", "file:///a.jpg");
        rex.setAltered(true);
        AdoptActivity adopt = adoptActivity(rex);
        // A missing address, phone or e-mail each shows as Not Available.
        assertEquals("Not Available", text(adopt, R.id.address_name_value));
        assertEquals("Not Available", text(adopt, R.id.phone_name_value));
        assertEquals("Not Available", text(adopt, R.id.email_name_value));
        assertEquals(View.VISIBLE, adopt.findViewById(R.id.about_card).getVisibility());
        assertEquals("Altered", ((GridView) adopt.findViewById(R.id.gridVIew)).getAdapter().getItem(0));

        adopt.findViewById(R.id.fab).performClick();
        // Without an e-mail the button only shows a Snackbar and starts nothing.
        assertEquals("No Email Provided", snackbar(adopt));
        assertNull(shadowOf(adopt).getNextStartedActivity());

        // A dog with no true flags and no pictures has its about card hidden.
        assertEquals(View.GONE, adoptActivity(dog("Max", "M")).findViewById(R.id.about_card).getVisibility());
    }
}
