/*
 * Fills a GridView from two parallel lists, taking each cell's icon from a drawable resource id
 * and its label from a string. It reuses a recycled cell whenever one is offered.
 */
package midnight.doglovers;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid cell per fact: images.get(i) is the icon for texts.get(i).
 */
public class GridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> images;
    private ArrayList<String> texts;
    private Resources resources;

    public GridAdapter(Context context, ArrayList<Integer> images, ArrayList<String> texts, Resources resources) {
        this.context = context;
        this.images = images;
        this.texts = texts;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // The count comes from texts alone, so images must be at least as long or getView throws.
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, which AdoptTest reads back to check the listed facts.
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds its old icon and text, but both are overwritten below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        ImageView icon = convertView.findViewById(R.id.grid_icon);
        icon.setImageDrawable(resources.getDrawable(images.get(position)));
        TextView text = convertView.findViewById(R.id.grid_text);
        text.setText(texts.get(position));
        return convertView;
    }
}
