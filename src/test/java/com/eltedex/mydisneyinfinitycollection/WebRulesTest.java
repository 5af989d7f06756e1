/*
 * Checks the forum parsing rules directly, and what the reader screens do when a page can't be
 * fetched or arrives after its screen is gone. forumRowsAndPageOffsets calls DIFHelper with no UI,
 * feeding it markup built by row. The other two tests launch the app with StartApp and drive it
 * through WebReadersTest's helpers. unreachableSitesSaySo points the JVM's HTTP proxy at a closed
 * port and waits for each reader's empty-view message.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Import.DIFHelper;
import com.eltedex.mydisneyinfinitycollection.Objects.TrendingTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the web readers rest on, and what they show when a site can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {
    @Test
    public void forumRowsAndPageOffsets() {
        // Page index 2 maps to start=40, that is 20 topics per page counted from item 0.
        assertEquals("http://www.disneyinfinityfans.com/search.php?search_id=active_topics&start=0", DIFHelper.getDIFUrl(0));
        assertEquals("http://www.disneyinfinityfans.com/search.php?search_id=active_topics&start=40", DIFHelper.getDIFUrl(2));

        List<TrendingTopic> topics = DIFHelper.parseTrendingTopics("<ul>"
                + row("Late", "bob", "Talk", "3", "Mar 05, 2026 9:07 PM")
                + row("Early", "dee", "Builds", "12", "Mar 05, 2026 12:30 AM") + "</ul>");
        // Rows come back in page order; the first row's fields are checked together as one joined
        // string.
        assertEquals(2, topics.size());
        TrendingTopic late = topics.get(0);
        assertEquals("Late|bob|Talk|3", late.getTitle() + "|" + late.getTopicStarter() + "|" + late.getForum() + "|" + late.getReplies());
        // 9:07 PM is read as 21:07 and 12:30 AM as 00:30, so the parser uses the 12-hour clock
        // together with its marker.
        assertEquals(time(2026, Calendar.MARCH, 5, 21, 7), late.last_post);
        assertEquals(time(2026, Calendar.MARCH, 5, 0, 30), topics.get(1).last_post);
    }

    @Test
    public void unreachableSitesSaySo() throws Exception {
        Activity main = StartApp.launch();
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port with
        // no listener, so each proxied request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            WebReadersTest.drawer(main, 6);
            // Each reader shows its own message in the list's empty view; the failure comes back
            // from a fetch off the main thread, so the test waits for it.
            Host.waitFor(() -> "Could not contact infinityinquirer.com, please try again.".equals(emptyText(main)));
            WebReadersTest.drawer(main, 7);
            Host.waitFor(() -> "Could not contact DisneyInfinityFans.com. Please try again.".equals(emptyText(main)));
        } finally {
            // Restores the proxy port so later tests in this JVM reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void leavingTheForumsBeforeTheirPageArrives() throws Exception {
        Activity main = StartApp.launch();
        Host.idle();
        ListView drawer = WebReadersTest.drawerList(main);
        // Opens the forums and then entry 1 straight away, with executePendingTransactions forcing
        // each screen change, so the forums request is still outstanding when its screen is
        // replaced.
        shadowOf(drawer).performItemClick(7);
        main.getFragmentManager().executePendingTransactions();
        shadowOf(drawer).performItemClick(1);
        main.getFragmentManager().executePendingTransactions();
        // the page comes back to a forums view that is gone
        Thread.sleep(1000);
        // After a second for the response to arrive, the subtitle must still belong to entry 1's
        // screen, so the late result must neither crash nor take over the screen.
        Host.idle();
        assertEquals("0/8 Characters", WebReadersTest.subtitle(main));
    }

    /** A forum row as the active-topics page has it; the last-post cell's text after "<br>" starts with four characters to drop. */
    static String row(String title, String starter, String forum, String posts, String lastPost) {
        return "<li class=\"row\"><dl><dt><a href=\"./viewtopic.php?t=1\" class=\"topictitle\">" + title + "</a><br>by "
                + "<a href=\"./memberlist.php?u=1\">" + starter + "</a> in "
                + "<a href=\"./viewforum.php?f=1\">" + forum + "</a></dt><dd class=\"posts\">" + posts + "</dd>"
                + "<dd class=\"lastpost\"><span>by <a href=\"./memberlist.php?u=2\">x</a><br>on: " + lastPost + "</span></dd></dl></li>";
    }

    static java.util.Date time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes the seconds and milliseconds, so the result equals a date parsed to
        // the minute.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTime();
    }

    static String emptyText(Activity main) {
        ListView list = WebReadersTest.list(main);
        // The empty view counts only while the list has no adapter and the view is visible;
        // otherwise null keeps a waiting condition false.
        View empty = list == null || list.getAdapter() != null ? null : list.getEmptyView();
        return empty == null || empty.getVisibility() != View.VISIBLE ? null : ((TextView) empty).getText().toString();
    }
}
