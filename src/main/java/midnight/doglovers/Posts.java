/*
 * Holds one tip post as seven strings, all set by the full constructor, whose argument order
 * (name, millis, content, image, author, tags, view_count) differs from the field order. The
 * no-argument constructor leaves every field null. view_count stays text and is parsed only where
 * it is incremented.
 */
package midnight.doglovers;

public class Posts {

    private String author, content, image, view_count,millis,tags,name;

    public Posts(String name,String millis,String content, String image,String author,String tags,String view_count){

        this.author = author;
        this.content  = content;
        this.image  = image;
        this.view_count  =   view_count;
        this.millis  = millis;
        this.tags =tags;
        this.name = name;

    }

    public Posts(){

    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getMillis() {
        return millis;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getView_count() {
        return view_count;
    }
}
