/*
 * Holds one dog breed record as plain text fields plus a numeric id, with a getter and a setter
 * for each. DataLoader.loadBreeds fills an instance from one database child, and DogActivity reads
 * the selected one through DataLoader.current_breed. No setter checks or converts its input, so
 * each value keeps whatever text the database held.
 */
package midnight.doglovers;

/**
 * Fields are package-private, so any code in midnight.doglovers can read or write them directly as
 * well as through the accessors.
 */
public class DBreed {

    String name;
    /**
     * A primitive, so it reads 0 until setId runs; DogActivity turns it into the favourites key
     * with String.valueOf, e.g. 12 becomes "12".
     */
    long id;
    String behaviour;
    /**
     * Takes the record's category value, which is the same text loadBreeds filtered on, so all
     * breeds from one load share it.
     */
    String cat_type;
    String desc;
    String grooming;
    String height;
    String history;
    /**
     * Full-size picture address; DogActivity loads it after the thumbnail and swaps it in once it
     * arrives.
     */
    String image_url;
    String life;
    String problem;
    String ratings;
    String temper;
    String thumbnail;
    String weight;

    public void setAdaptability(String adaptability) {
        this.adaptability = adaptability;
    }

    public void setExcercise(String excercise) {
        this.excercise = excercise;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setHypoallergic(String hypoallergic) {
        this.hypoallergic = hypoallergic;
    }

    public void setTrainability(String trainability) {
        this.trainability = trainability;
    }

    /**
     * These six are kept as text: whatever type the database stored, loadBreeds passes it through
     * toString before calling the setter.
     */
    String adaptability;
    String hypoallergic;
    String excercise;
    String friendly;
    String health;
    String trainability;

    public String getAdaptability() {
        return adaptability;
    }

    public String getExcercise() {
        return excercise;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getHealth() {
        return health;
    }

    public String getHypoallergic() {
        return hypoallergic;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTrainability() {
        return trainability;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGrooming(String grooming) {
        this.grooming = grooming;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLife(String life) {
        this.life = life;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setTemper(String temper) {
        this.temper = temper;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 for a breed whose id was never set.
     */
    public long getId() {
        return id;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public String getCat_type() {
        return cat_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getGrooming() {
        return grooming;
    }

    public String getHeight() {
        return height;
    }

    public String getHistory() {
        return history;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLife() {
        return life;
    }

    public String getProblem() {
        return problem;
    }

    public String getRatings() {
        return ratings;
    }

    public String getTemper() {
        return temper;
    }

    public String getWeight() {
        return weight;
    }
}
