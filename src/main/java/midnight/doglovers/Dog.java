/*
 * Holds one adoptable dog listing: shelter and pet ids, address and contact fields, breed and
 * image lists, and yes-or-no traits such as shots, altered and home trained. It is a plain data
 * holder with a setter and a getter per field, and DataLoader keeps instances in its static dogs
 * list and dog field. Only setDate changes its input, keeping the part before the first "T".
 */
package midnight.doglovers;

import java.util.ArrayList;

public class Dog {
    /**
     * Boolean traits read false until their setters run.
     */
    private boolean altered;
    /**
     * Both lists are stored as the given reference, so later changes the caller makes to them show
     * through getBreed and getImages.
     */
    private ArrayList<String> breeds;
    private ArrayList<String> images;
    private boolean mixed;
    private boolean shots;
    private boolean specialNeeds;
    private String address1;
    private String address2;
    private String age;
    private String city;
    private String contact;
    private String contact2;
    private String description;
    private String email;
    private String id;
    private String name;
    private String shelterId;
    private String shelterPetId;
    private String size;
    private String state;
    private String status;
    private String thumb;
    private String zip;
    /**
     * Holds only the text before the first T of what setDate received.
     */
    private String date;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * split drops trailing empty parts, e.g. "12T34" keeps "12", a string without T is kept whole
     * and a leading T leaves an empty string. The input must be non-null, and a string made only
     * of T characters gives an empty array, so index 0 throws.
     */
    public void setDate(String date) {
        this.date = date.split("T")[0];
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public String getDate() {
        return date;
    }

    private String sex;

    public void setAge(String age) {
        this.age = age;
    }

    public void setAltered(boolean altered) {
        this.altered = altered;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setShots(boolean shots) {
        this.shots = shots;
    }

    public void setHomeTrained(boolean homeTrained) {
        this.homeTrained = homeTrained;
    }

    private boolean homeTrained;

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setBreeds(ArrayList<String> breed) {
        this.breeds = breed;
    }

    public void setShelterId(String shelterId) {
        this.shelterId = shelterId;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setShelterPetId(String shelterPetId) {
        this.shelterPetId = shelterPetId;
    }

    public void setNoCats(boolean noCats) {
        this.noCats = noCats;
    }

    public boolean isNoDogs() {
        return noDogs;
    }

    public void setNoDogs(boolean noDogs) {
        this.noDogs = noDogs;
    }

    public void setSpecialNeeds(boolean specialNeeds) {
        this.specialNeeds = specialNeeds;
    }

    private boolean noCats;
    private boolean noDogs;

    public boolean isNoCats() {
        return noCats;
    }

    public boolean isShots() {
        return shots;
    }

    public boolean isSpecialNeeds() {
        return specialNeeds;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the same result as isShots; both read the shots field.
     */
    boolean hasShots() {
        return shots;
    }

    public boolean isAltered() {
        return altered;
    }

    public boolean isHomeTrained() {
        return homeTrained;
    }

    public boolean isMixed() {
        return mixed;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAge() {
        return age;
    }

    /**
     * Returns the list given to setBreeds, or null if it was never called.
     */
    public ArrayList<String> getBreed() {
        return breeds;
    }

    public String getCity() {
        return city;
    }

    public String getContact() {
        return contact;
    }

    public String getContact2() {
        return contact2;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getShelterId() {
        return shelterId;
    }

    public String getShelterPetId() {
        return shelterPetId;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Returns the list given to setImages, or null if it was never called.
     */
    public ArrayList<String> getImages() {
        return images;
    }
}
