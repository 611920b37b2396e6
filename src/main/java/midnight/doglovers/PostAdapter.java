/*
 * Binds Posts to list rows and picks the layout by whether the post has an image. getItemViewType
 * returns 0 when the image is "no_image" in any letter case, which is inflated as post_item, and 1
 * otherwise, inflated as post_list_item. onBindViewHolder sets name and author and strips img
 * tags, opening a tags and the word Thinkstock from the HTML content before rendering it. It loads
 * the picture only when one exists. A row click stores the post in DataLoader.current_post and
 * opens PostDetails, which reads it from there.
 */
package midnight.doglovers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    /**
     * This is the fragment's own list, not a copy, so posts the fragment appends show after
     * notifyDataSetChanged.
     */
    private ArrayList <Posts> dog_posts  = new ArrayList<>();
    private Context  context;

    PostAdapter(Context context, ArrayList<Posts> dog_posts){

        this.dog_posts = dog_posts;
        this.context = context;
    }

    @Override
    public PostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_item, parent, false);
            return new PostAdapter.ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_list_item, parent, false);
            return new PostAdapter.ViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(PostAdapter.ViewHolder holder, final int position) {

        holder.name.setText(dog_posts.get(position).getName());
        holder.author.setText(dog_posts.get(position).getAuthor());

        Spanned content;
        // fromHtml without flags is deprecated from API 24; FROM_HTML_MODE_LEGACY renders like the
        // old call, so both branches give the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The lazy .+? stops at the first closing bracket, so in "<img src=a>Hi<b>" only "<img
            // src=a>" is removed; closing </a> tags stay and are ignored by fromHtml.
            content = Html.fromHtml(dog_posts.get(position).getContent()
                    .replaceAll("<img.+?>", "")
                    .replaceAll("Thinkstock","")
                    .replaceAll("<a.+?>",""), Html.FROM_HTML_MODE_LEGACY);
        } else {
            content = Html.fromHtml(dog_posts.get(position).getContent()
                    .replaceAll("<img.+?>", "")
                    .replaceAll("Thinkstock","")
                    .replaceAll("<a.+?>",""));
        }

        holder.content.setText(content);
        // Image and no-image posts get different view types, so a recycled holder whose type
        // matches never has to clear a picture for a post without one.
        if (!dog_posts.get(position).getImage().equalsIgnoreCase("no_image")){
            Picasso.with(context).load(dog_posts.get(position).getImage()).into(holder.post_image);
        }

        // findViewById gives null when the inflated layout has no post_layout, so only rows whose
        // layout contains it become clickable.
        if (holder.main_layout != null){
            holder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is handed over through this static field rather than an intent
                    // extra, and PostDetails reads it in onCreate.
                    DataLoader.current_post = dog_posts.get(position);
                    context.startActivity(new Intent(context, PostDetails.class));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return dog_posts.size();
    }


    @Override
    public int getItemViewType(int position) {

        if (dog_posts.get(position).getImage().equalsIgnoreCase("no_image")){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Looks up views for both layouts by the same ids; an id the inflated layout lacks leaves its
     * field null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        TextView  name, author;
        TextView content;
        ImageView post_image;
        RelativeLayout main_layout;




        ViewHolder(View view) {
            super(view);
            mView = view;

            name = view.findViewById(R.id.post_name);
            author = view.findViewById(R.id.post_author);
            post_image = view.findViewById(R.id.post_image);
            main_layout = view.findViewById(R.id.post_layout);
            content = view.findViewById(R.id.content);
        }
    }

}
