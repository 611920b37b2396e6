/*
 * Shows news items scraped from a fixed web page in a two-column grid. On view creation the
 * adapter is bound to the static DataLoader.newsList. If that list is empty, a GetNews task is
 * started on the thread pool; otherwise the cached items are shown and the wheel is hidden.
 * GetNews downloads and parses the page off the main thread into its own list. Then onPostExecute
 * copies that list into the shared one and refreshes the adapter if the fragment's view is still
 * shown.
 */
package midnight.doglovers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private CircularProgressView progressWheel;
    NewsAdapter adapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public NewsFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);


        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        // The adapter shares DataLoader.newsList itself, so the items that the background task
        // hands to that list are shown.
        adapter = new NewsAdapter(getContext(), DataLoader.newsList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter);

        // An empty list means no fetch has filled it yet. A fetch that found no entries also
        // leaves it empty, so the next view creation fetches again.
        if (DataLoader.newsList.size() == 0){
            // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of waiting in
            // the default serial queue.
            new GetNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            progressWheel.setVisibility(View.GONE);
        }
        return rootView;
    }


    private class GetNews extends AsyncTask <String,String,String>{

        /**
         * The fetch is the only call here that throws IOException, so whenever this is set, items
         * is still empty.
         */
        boolean error;
        // Filled in the background and handed to the shared list on the main thread.
        ArrayList<News> items = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so touching the view is allowed here, unlike
            // in doInBackground.
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                System.out.println("Method called!");


                // maxBodySize(0) removes Jsoup's body size limit so a long page is read whole; the
                // timeout is in milliseconds, so 600000 is ten minutes.
                Document document = Jsoup.connect("http://www.peta.org/")
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0)
                        .timeout(600000)
                        .get();

                // The container divs' inner HTML is joined and parsed again, so the entry query
                // below only sees entries inside those containers.
                Elements lines = document.select("div.entry-list");

                Log.e("LINES "," Lines "+lines.html());

                String newText = lines.html();

                Elements  newsHeadlines = Jsoup.parse(newText).select("div.entry");

                for(Element entry: newsHeadlines)
                {
                     System.out.println("text : " + entry.html());

                    // Takes the data-interchange attribute of the entry's images, drops its first
                    // character and splits it on commas, keeping the first piece as the thumbnail
                    // URL. For "[a.jpg, (small)],[b.jpg, (large)]" this gives "a.jpg". An entry
                    // without that attribute, or without a heading, is skipped.
                    String interchange = entry.getElementsByTag("img").attr("data-interchange");
                    if (interchange.isEmpty())
                        continue;
                    String[] images = interchange.substring(1).split(",");

                    Element el = entry.getElementsByTag("h4").first();
                    if (el == null)
                        continue;
                    // attr returns the href of the first link that has one, while text joins the
                    // text of every link in the heading.
                    String hyperLink = el.getElementsByTag("a").attr("href");
                    String text  =   el.getElementsByTag("a").text();

                    Log.d("Thumbnail",images[0]);
                    Log.d("Text",text);
                    Log.d("Link",hyperLink);

                    News news = new News();
                    news.setTitle(text);
                    news.setUrl(hyperLink);
                    news.setThumbnail(images[0]);

                    items.add(news);

                }
            } catch (IOException ex) {
                ex.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Fills the shared list unless a fetch started from another screen already has.
            if (DataLoader.newsList.isEmpty())
                DataLoader.newsList.addAll(items);
            // getView() is null once the view is destroyed. If this check fails, the shared list
            // above is still filled, so the next onCreateView shows it without fetching.
            if (getView()!=null && getView().isShown()){
                progressWheel.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
