/*
 * Feeds a RecyclerView with an empty header row at position 0 followed by one row per adoptable
 * dog. getItemViewType and onCreateViewHolder pick the empty layout for the header and the row
 * layout for the rest, and onBindViewHolder shifts positions down by one to index the dog list.
 * Tapping a row stores that dog in DataLoader.dog and opens AdoptActivity, which reads it from
 * there.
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

public class AdoptAdapter extends RecyclerView.Adapter<AdoptAdapter.ViewHolder>{
    Context context;
    ArrayList<Dog> dogs = new ArrayList<>();
    public AdoptAdapter(Context context, ArrayList<Dog> dogs) {
        this.context = context;
        this.dogs = dogs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mHolder;
        // Both view types share ViewHolder; the header is never bound, so its row fields are never
        // used.
        if(viewType == 0 ){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_layout, parent, false);
            mHolder = new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adopt_row_layout, parent, false);
            mHolder = new ViewHolder(view);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int mPos) {
        // Position 0 is the header and is left unbound; position 3, for example, binds
        // dogs.get(2).
        if(mPos > 0){
            final int position = mPos - 1;
            holder.name.setText(dogs.get(position).getName());
            holder.date.setText(dogs.get(position).getDate());
            holder.location.setText(dogs.get(position).getCity() + ", " + dogs.get(position).getState());
            // With no thumbnail, the recycled view drops its earlier request and shows the
            // placeholder.
            if(dogs.get(position).getThumb() != null){
                Picasso.with(context).load(dogs.get(position).getThumb()).into(holder.dog_image);
            }else{
                Picasso.with(context).cancelRequest(holder.dog_image);
                holder.dog_image.setImageResource(R.drawable.place);
            }
            // Any sex other than "M" (ignoring case) gets the female icon and label.
            if(dogs.get(position).getSex().equalsIgnoreCase("M")){
                holder.gender.setImageResource(R.drawable.gender_male);
                holder.dog_gender.setText("Male");
            }else {
                holder.gender.setImageResource(R.drawable.gender_female);
                holder.dog_gender.setText("Female");
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped dog is handed over through this static field rather than the
                    // intent; AdoptActivity reads it in onCreate.
                    DataLoader.dog = dogs.get(position);
                    context.startActivity(new Intent(context, AdoptActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is a dog row.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One more than the dogs, for the header at position 0.
        return dogs.size() + 1;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        TextView name, date, location, dog_gender;
        ImageView dog_image, gender;
        RelativeLayout adopt_row;
        /**
         * Each lookup runs once per holder, so recycled rows reuse the found views instead of
         * searching again on every bind.
         */
        ViewHolder(View view){
            super(view);
            mView = view;
            name = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            location = view.findViewById(R.id.location);
            dog_image = view.findViewById(R.id.imageView);
            adopt_row = view.findViewById(R.id.row_layout);
            gender = view.findViewById(R.id.dog_gender);
            dog_gender = view.findViewById(R.id.gender);
        }
    }
}
