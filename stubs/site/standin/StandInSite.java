// Stand-in for the two outside sites the app reads, which can't be reached here: the news site
// (Tasks/DownloadNewsTask) and the fan forum (Import/DIFHelper, CommunityFragment, MainActivity's
// badge check, BrowserActivity's forum path). One HTTP server on this machine renders, from its own
// small data, the pages those callers fetch, in the markup they read. The app is pointed at it as
// an HTTP proxy (the JVM's http.proxyHost / http.proxyPort), so the app's addresses stay as written;
// any other host gets 404.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class StandInSite {
    public static final String NEWS_HOST = "infinityinquirer.com";
    public static final String FORUM_HOST = "www.disneyinfinityfans.com";
    public static final int ARTICLES_PER_PAGE = 3;
    public static final int TOPICS_PER_PAGE = 20;

    private static final String[] ARTICLES = {
            "New figures announced", "Play set preview", "Toy box tips", "Power disc guide",
            "Community build contest", "Adventure walkthrough", "Collector spotlight", "Patch notes"};
    private static final String[] FORUMS = {"General Talk", "Toy Box Builds", "Collecting"};
    private static final String[] MEMBERS = {"brickfan", "disc_hunter", "moonwalker", "harborhank"};
    public static final int TOPIC_COUNT = 45;

    private static ServerSocket server;

    /**
     * Starts the server on 127.0.0.1 at the given port once per JVM; later calls do nothing. The mark
     * is a system property because each Robolectric sandbox loads this class anew.
     */
    public static synchronized void start(int port) throws IOException {
        if (System.getProperty("standin.started." + port) != null)
            return;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("standin.started." + port, "true");
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in site").start();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** The time of topic i's last post: topic 0 is newest, each next one three hours older. */
    public static Calendar lastPost(int topic) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        c.clear();
        c.set(2026, Calendar.DECEMBER, 1, 20, 0);
        c.add(Calendar.HOUR_OF_DAY, -3 * topic);
        return c;
    }

    /**
     * Answers one request and closes the connection. As a proxy it gets the whole address
     * ("GET http://host/path"), which may have an empty path; asked directly, the Host header names the site.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            URI uri = URI.create(in.readLine().split(" ")[1]);
            String host = uri.getHost();
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); )
                if (host == null && line.regionMatches(true, 0, "Host:", 0, 5))
                    host = line.substring(5).trim().replaceFirst(":\\d+$", "");
            String body = body(host, uri.getPath(), uri.getQuery());
            byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/html; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
        } catch (Exception e) {
            // a broken request gets no answer
        }
    }

    private static String body(String host, String path, String query) {
        if (NEWS_HOST.equals(host)) {
            if (path.equals("/") || path.isEmpty())
                return newsPage(1);
            if (path.matches("/page/\\d+"))
                return newsPage(Integer.parseInt(path.substring(6)));
            if (path.startsWith("/article/"))
                return page("Article", "<p>" + path.substring(9) + "</p>");
        } else if (FORUM_HOST.equals(host)) {
            if (path.endsWith("/search.php"))
                return topicsPage(queryInt(query, "start"));
            if (path.endsWith("/viewtopic.php"))
                return topicPage(queryInt(query, "t"));
            if (path.equals("/") || path.isEmpty())
                return page("Forum", "<p>Welcome to the fan forum.</p>");
        }
        return null;
    }

    private static int queryInt(String query, String name) {
        if (query != null)
            for (String part : query.split("&"))
                if (part.startsWith(name + "="))
                    return Integer.parseInt(part.substring(name.length() + 1));
        return 0;
    }

    private static String page(String title, String content) {
        return "<html><head><title>" + title + "</title></head><body>" + content + "</body></html>";
    }

    /** Page n (from 1) of the articles, newest first; past the last page it holds none. */
    private static String newsPage(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = (n - 1) * ARTICLES_PER_PAGE; i < Math.min(n * ARTICLES_PER_PAGE, ARTICLES.length); i++) {
            sb.append("<article class=\"latestPost\"><h2 class=\"title\"><a href=\"http://").append(NEWS_HOST)
                    .append("/article/").append(i + 1).append("\">").append(ARTICLES[i]).append("</a></h2>")
                    .append("<span class=\"thetime\"><span>December ").append(20 - i).append(", 2026</span></span>")
                    .append("<div class=\"front-view-content\">&nbsp;About ").append(ARTICLES[i].toLowerCase())
                    .append(".</div></article>");
        }
        return page("News", sb.toString());
    }

    /** The active topics from item offset start, newest last post first. */
    private static String topicsPage(int start) {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy h:mm aa", Locale.US);
        StringBuilder sb = new StringBuilder("<ul class=\"topics\">");
        for (int i = start; i < Math.min(start + TOPICS_PER_PAGE, TOPIC_COUNT); i++) {
            int forum = i % FORUMS.length;
            sb.append("<li class=\"row\"><dl><dt><a href=\"./viewtopic.php?f=").append(forum + 1).append("&amp;t=").append(i + 1)
                    .append("\" class=\"topictitle\">Topic number ").append(i + 1).append("</a><br>by <a href=\"./memberlist.php?mode=viewprofile&amp;u=")
                    .append(i % MEMBERS.length).append("\">").append(MEMBERS[i % MEMBERS.length]).append("</a> in <a href=\"./viewforum.php?f=")
                    .append(forum + 1).append("\">").append(FORUMS[forum]).append("</a></dt><dd class=\"posts\">").append(i * 2 + 1)
                    .append("</dd><dd class=\"lastpost\"><span>by <a href=\"./memberlist.php?mode=viewprofile&amp;u=")
                    .append((i + 1) % MEMBERS.length).append("\">").append(MEMBERS[(i + 1) % MEMBERS.length]).append("</a><br>on: ")
                    .append(format.format(lastPost(i).getTime())).append("</span></dd></dl></li>");
        }
        return page("Active topics", sb.append("</ul>").toString());
    }

    /** A topic with one embedded video, as an <object> holding an <embed>. */
    private static String topicPage(int topic) {
        return page("Topic " + topic, "<h2>Topic number " + topic + "</h2><object width=\"400\" height=\"300\">"
                + "<param name=\"movie\" value=\"http://www.youtube.com/v/vid" + topic + "\"></param>"
                + "<embed src=\"http://www.youtube.com/v/vid" + topic + "\" width=\"400\" height=\"300\"></embed></object>");
    }
}
