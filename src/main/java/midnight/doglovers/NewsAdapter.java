/*
 * Binds each News item of a list to a grid cell. onCreateViewHolder inflates one news item layout
 * per holder, and onBindViewHolder loads the thumbnail with Picasso and sets the title. It also
 * sets a click that opens NewsActivity with the item's url and title as extras. The list is held
 * by reference, so items the caller adds to it appear once the caller notifies the adapter.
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

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * Used both by Picasso and to start NewsActivity; starting an activity this way needs an
     * Activity context, such as the fragment's getContext().
     */
    private Context context;
    /**
     * The constructor replaces this empty default with the caller's own list.
     */
    private ArrayList<News> mValues = new ArrayList <>();

    public NewsAdapter(Context context,ArrayList <News> items) {
        this.context = context;
        mValues = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Picasso.with(context).load(mValues.get(position).getThumbnail()).into(holder.thumbnail);

        holder.title.setText(mValues.get(position).getTitle());

        holder.news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsActivity.class);
                // The keys "url" and "title" are the names under which the receiving activity
                // finds these values.
                intent.putExtra("url",mValues.get(position).getUrl());
                intent.putExtra("title",mValues.get(position).getTitle());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds the three child views once per inflated item, so each bind reuses them instead of
     * searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        ImageView thumbnail;
        TextView title;
        RelativeLayout news_layout;


        ViewHolder(View view) {
            super(view);
            mView = view;
            thumbnail = view.findViewById(R.id.image_news);
            title = view.findViewById(R.id.news_title);
            news_layout = view.findViewById(R.id.news_layout);

        }
    }
}
