/*
 * Read-only forum topic entry with getters for its text fields and a public last-post date. The
 * stored link is relative and becomes absolute in getUrl.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

import java.util.Date;

public class TrendingTopic {

    private String _title;
    private String _url;
    private String _postCount;
    private String _topicStarter;
    private String _forum;
    public final Date last_post;

    public String getTitle() {
        return _title;
    }

    public String getUrl() {
        // Drops the stored link's first character before appending it to the site root. An empty
        // link makes substring throw, and a null link throws NullPointerException.
        return "http://www.disneyinfinityfans.com/" + _url.substring(1);
    }

    /**
     * Returns the post count text exactly as it was given, without parsing it.
     */
    public String getReplies() {
        return _postCount;
    }

    public String getTopicStarter() {
        return _topicStarter;
    }

    public String getForum() {
        return _forum;
    }

    public TrendingTopic(String title, String url, String postCount, String topicStarter, String forum, Date last_post) {
        _title = title;
        _url = url;
        _postCount = postCount;
        _topicStarter = topicStarter;
        _forum = forum;
        this.last_post = last_post;
    }
}
