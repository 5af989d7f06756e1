package com.eltedex.mydisneyinfinitycollection.Import;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.TrendingTopic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DIFHelper {

    /**
     * start is an item offset of 20 per page, so page 0 gives 0 and page 2 gives 40.
     */
    public static String getDIFUrl(int page) {
        return "http://www.disneyinfinityfans.com/search.php?search_id=active_topics&start=" + page * 20;
    }

    public static List<TrendingTopic> parseTrendingTopics(String html) {
        List<TrendingTopic> trending_topics = new ArrayList<>();

        Document doc = Jsoup.parse(html); // "html" is the HTML code as String
        for(Element row : doc.select(".row")) {
            String title = row.select(".topictitle").text();
            String url = row.select(".topictitle").attr("href");
            String posts = row.select(".posts").text();
            String topic_starter = "";
            String forum = "";

            // The first member link is the starter's (a later one in the last-post cell is the last
            // poster's), the last forum link wins, and both values stay empty when no link matches.
            for(Element e : row.select("a")) {
                if(e.attr("href").startsWith("./memberlist.php")) {
                    if(topic_starter.isEmpty())
                        topic_starter = e.text();
                } else if(e.attr("href").startsWith("./viewforum.php")) {
                    forum = e.text();
                }
            }

            String last_post = row.select(".lastpost span").html();
            // The span must contain "<br>". Without one, indexOf gives -1 and substring throws,
            // which aborts the whole parse.
            last_post = last_post.substring(last_post.indexOf("<br>"));
            last_post = last_post.replace("<br>", "");

            // Drops the first four characters so the rest matches the date pattern.
            Date date = App.h.convertToDate(last_post.substring(4), "MMM dd, yyyy h:mm aa", null);

            trending_topics.add(new TrendingTopic(title, url, posts, topic_starter, forum, date));
        }

        return trending_topics;
    }
}
