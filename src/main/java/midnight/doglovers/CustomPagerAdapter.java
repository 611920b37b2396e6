/*
 * Supplies a ViewPager with pages made on demand: each requested position gets a new
 * center-cropped ImageView, which is added to the pager's container and removed again when the
 * pager lets that page go.
 */
package midnight.doglovers;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per picture address, each loaded through Picasso.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> images;

    public CustomPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(images.get(position)).placeholder(R.drawable.place).into(image);
        // The pager does not add the view on its own; destroyItem undoes this add.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
