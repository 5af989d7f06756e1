/*
 * Holds one news entry's title, short description, link and date, all as strings. The constructor
 * takes the description before the url.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

public class NewsItem {
    public String title;
    public String url;
    public String date;
    public String description_short;

    public NewsItem(String title, String description_short, String url, String date) {
        this.title = title;
        this.url = url;
        this.date = date;
        this.description_short = description_short;
    }
}
