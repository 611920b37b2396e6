/*
 * Plain data holder with a getter and a setter for a news item's title, article address and
 * thumbnail address; each is null until it is set.
 */
package midnight.doglovers;

/**
 * One item scraped from the news page.
 */
public class News {

    private String title, url, thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
