/*
 * A mutable holder for one feed item's fields. RssParser fills it through the setters from a
 * downloaded feed, and WorldNewsDb's getAllData fills it through setData from a table row.
 */
package com.zentetia.coupons.RssXmlParser;

public class Article {

    private String title;
    private String link;
    private String description;
    /**
     * WorldNewsDb's insertData does not store content, so articles read back from that table have
     * null content.
     */
    private String content;
    private String image;
    private String author;
    /**
     * RssParser sets this to the item's 1-based position in the feed, and setData sets it to the
     * table row's id, so the two sources number differently.
     */
    private int number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    // A row read back from a table: its column "date" holds the author, and its id numbers the row.
    public void setData(String title, String link, String description, String image, String author, int id) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.image = image;
        this.author = author;
        this.number = id;
    }
}
