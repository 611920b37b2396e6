/*
 * Turns a list of DBreed objects into RecyclerView rows and opens the detail screen for the row
 * that is tapped. Rows are inflated once per holder and then rebound by position, so each bind
 * resets the name, thumbnail, star and click target.
 */
package midnight.doglovers;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists breeds with a star on favourites; DataLoader.fav is index-aligned with the list.
 */
public class BreedsAdapter extends RecyclerView.Adapter<BreedsAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list object itself is kept, so rows show whatever that list holds at the moment
     * they are bound.
     */
    private ArrayList<DBreed> breeds;

    BreedsAdapter(Context context, ArrayList<DBreed> breeds) {
        this.context = context;
        this.breeds = breeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.breed_row_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(breeds.get(position).getName());
        Picasso.with(context).load(breeds.get(position).getThumbnail()).placeholder(R.drawable.place).into(holder.thumbnail);
        // DataLoader.fav must hold at least position + 1 entries; a shorter list makes get throw.
        holder.star.setVisibility(DataLoader.fav.get(position) ? View.VISIBLE : View.GONE);
        // The listener captures the position from this bind, and a later bind of the same holder
        // replaces it.
        holder.breed_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DogActivity reads the breed from this static field.
                DataLoader.current_breed = breeds.get(position);
                // This runs after current_breed is set, so the new screen finds the breed that was
                // tapped.
                context.startActivity(new Intent(context, DogActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return breeds.size();
    }

    /**
     * Child views are looked up once per inflated row, and every later bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView thumbnail, star;
        RelativeLayout breed_layout;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.breed_name);
            thumbnail = view.findViewById(R.id.breed_thumbnail);
            star = view.findViewById(R.id.breed_star);
            breed_layout = view.findViewById(R.id.breed_layout);
        }
    }
}
