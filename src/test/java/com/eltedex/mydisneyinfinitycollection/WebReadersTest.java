/*
 * Drives the news, forum, in-app browser and how-to screens through their real UI, with the app's
 * HTTP requests answered by the local server StandInSite runs, and checks the rows, paging, link
 * opening and browser state. Each test starts from StartApp.launch, which resets the shared
 * singletons and starts that server. The static helpers act as a user would (drawer, menu,
 * clickRow) and idle the main looper around each step. Pages are fetched off the main thread, so
 * checks on fetched rows go through Host.waitFor with rows and row in the condition. WebRulesTest
 * reuses these helpers.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.UI.Activities.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web readers as a user runs them from the drawer, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebReadersTest {
    /**
     * Topic 2 of forum 2, for which StandInSite's topicPage embeds the video vid2.
     */
    static final String TOPIC = "http://www.disneyinfinityfans.com/viewtopic.php?f=2&t=2";

    @Test
    public void newsPagesAndOpensAnArticle() throws Exception {
        Activity main = StartApp.launch();
        drawer(main, 6);
        // StandInSite renders 3 articles per page, newest first, so page 1 holds articles 1 to 3,
        // dated December 20, 19 and 18.
        Host.waitFor(() -> rows(main) > 0);
        assertEquals("New figures announced | December 20, 2026 | About new figures announced.", row(main, 0));
        assertEquals(3, rows(main));

        menu(main, R.id.menu_next);
        // Page 2 starts at article index 3, which is "Power disc guide".
        Host.waitFor(() -> rows(main) > 0 && row(main, 0).startsWith("Power disc guide"));
        assertEquals("Showing page 2", subtitle(main));
        menu(main, R.id.menu_refresh);
        // Refresh must stay on page 2, so the condition also requires the list to be shown again
        // before the first row is read.
        Host.waitFor(() -> list(main).isShown() && rows(main) > 0);
        assertTrue(row(main, 0).startsWith("Power disc guide"));
        assertEquals("Showing page 2", subtitle(main));
        menu(main, R.id.menu_previous);
        Host.waitFor(() -> rows(main) > 0 && row(main, 0).startsWith("New figures"));
        assertEquals("Showing page 1", subtitle(main));

        // Row 1 is the second article, whose link StandInSite writes as /article/2; by default it
        // opens in BrowserActivity, with the address in the URL extra.
        clickRow(main, 1);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://infinityinquirer.com/article/2", browser.getStringExtra(BrowserActivity.URL));
        // With USE_EXTERNAL_BROWSER set, the same click starts an ACTION_VIEW intent for that
        // address instead.
        Settings.setBoolean(Settings.USE_EXTERNAL_BROWSER, true);
        clickRow(main, 1);
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://infinityinquirer.com/article/2", outside.getDataString());
    }

    @Test
    public void communityForumsMarksNewTopicsAndPages() throws Exception {
        // Stores topic index 3's last post as the last one seen; indexes 0 to 2 are 9, 6 and 3
        // hours newer, so they count as new and the drawer's forums entry shows its mark.
        AppSettings.setDate("LAST_VIEWED_DIF_POST", StandInSite.lastPost(3).getTime());
        Activity main = StartApp.launch();
        ListView drawer = drawerList(main);
        // The mark is set once the app has checked the forum, so the test waits for it instead of
        // reading it at once.
        Host.waitFor(() -> forumsMark(drawer) == View.VISIBLE);

        drawer(main, 7);
        Host.waitFor(() -> rows(main) > 0);
        assertEquals(View.GONE, forumsMark(drawer));
        // Topic index 0 is in forum 0 (General Talk), was started by member 0 (brickfan) and has
        // 0*2+1 = 1 posts; texts skips hidden views, so NEW appears only in rows that show it.
        assertEquals("Topic number 1 | NEW | General Talk - brickfan | 1 - " + App.h.convertToUIString(StandInSite.lastPost(0).getTime(), ""), row(main, 0));
        assertEquals("Topic number 3 | NEW | Collecting - moonwalker | 5 - " + App.h.convertToUIString(StandInSite.lastPost(2).getTime(), ""), row(main, 2));
        // Index 3's last post equals the stored time, so it is not newer and its row has no NEW
        // part; it was started by member 3 (harborhank) and has 3*2+1 = 7 posts.
        assertEquals("Topic number 4 | General Talk - harborhank | 7 - " + App.h.convertToUIString(StandInSite.lastPost(3).getTime(), ""), row(main, 3));
        // Viewing the list moves the stored time up to the newest last post, topic index 0.
        assertEquals(StandInSite.lastPost(0).getTime(), AppSettings.getDate("LAST_VIEWED_DIF_POST", null));

        menu(main, R.id.menu_next);
        // With 20 topics per page, page 2 starts at index 20, shown as Topic number 21.
        Host.waitFor(() -> rows(main) > 0 && row(main, 0).startsWith("Topic number 21 |"));
        assertEquals("Showing page 2", subtitle(main));
        menu(main, R.id.menu_previous);
        Host.waitFor(() -> rows(main) > 0 && row(main, 0).startsWith("Topic number 1 |"));

        clickRow(main, 1);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra(BrowserActivity.URL).endsWith("/viewtopic.php?f=2&t=2"));
    }

    @Test
    public void browserRewritesForumVideosKeepsZoomAndNavigates() throws Exception {
        Activity main = StartApp.launch();
        ActivityController<BrowserActivity> forum = browser(main, TOPIC, "DisneyInfinityFans");
        ShadowWebView forumView = shadowOf((WebView) forum.get().findViewById(R.id.webView));
        // The forum path loads the page as data with a base URL rather than by address, which is
        // why the last loaded URL must stay null.
        Host.waitFor(() -> forumView.getLastLoadDataWithBaseURL() != null);
        String page = forumView.getLastLoadDataWithBaseURL().data;
        // The topic's object/embed video for vid2 must arrive rewritten as a YouTube embed iframe
        // of the same 400 by 300 size.
        assertFalse(page.contains("<object"));
        assertTrue(page.contains("<iframe type=\"text/html\" width=\"400\" height=\"300\" src=\"http://www.youtube.com/embed/vid2?ps=docs&amp;controls=1\""));
        assertEquals("http://www.disneyinfinityfans.com/", forumView.getLastLoadDataWithBaseURL().baseUrl);
        assertNull(forumView.getLastLoadedUrl());
        // A zoom from 1 to 1.5 is saved on pause as the percentage 150, under a key for each
        // browser type, so the news type keeps its default of 100.
        forumView.getWebViewClient().onScaleChanged((WebView) forum.get().findViewById(R.id.webView), 1f, 1.5f);
        forum.pause();
        assertEquals(150, Settings.getInt("BROWSER_SCALE_DisneyInfinityFans", 100));
        assertEquals(100, Settings.getInt("BROWSER_SCALE_InfinityInquirer", 100));

        ActivityController<BrowserActivity> news = browser(main, "http://infinityinquirer.com/article/1", "InfinityInquirer");
        WebView web = (WebView) news.get().findViewById(R.id.webView);
        assertEquals("http://infinityinquirer.com/article/1", shadowOf(web).getLastLoadedUrl());
        Toolbar bar = toolbar(news.get());
        // A freshly opened page has no back history, so Previous is hidden.
        assertFalse(bar.getMenu().findItem(R.id.menu_previous).isVisible());
        // Two history entries stand for one followed link; onPageFinished is the call after which
        // the menu is updated from that history.
        shadowOf(web).pushEntryToHistory("http://infinityinquirer.com/article/1");
        shadowOf(web).pushEntryToHistory("http://infinityinquirer.com/article/2"); // a link followed
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(bar.getMenu().findItem(R.id.menu_previous).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.menu_next).isVisible());
        // Previous goes back one entry, which makes Next available.
        menu(news.get(), R.id.menu_previous);
        assertEquals("http://infinityinquirer.com/article/1", web.getUrl());
        assertTrue(bar.getMenu().findItem(R.id.menu_next).isVisible());
        menu(news.get(), R.id.menu_next);
        assertEquals("http://infinityinquirer.com/article/2", web.getUrl());
        menu(news.get(), R.id.menu_refresh);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Open in browser hands the current address, article 2 after the forward step, to an
        // ACTION_VIEW intent.
        menu(news.get(), R.id.menu_open_in_browser);
        Intent outside = shadowOf(news.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://infinityinquirer.com/article/2", outside.getDataString());
    }

    @Test
    public void howToOpensItsVideoOnceTheAdCallbackRuns() throws Exception {
        Activity main = StartApp.launch();
        drawer(main, 5);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Two how-to rows are laid out, checked through their text1 views.
        assertEquals(2, list.getChildCount());
        assertEquals("How to Build a Race Track", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("How to Open the Moon Vault", ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText().toString());

        list.getChildAt(1).performClick();
        // The click itself starts nothing; the video intent appears only after Host.idle lets the
        // queued ad callback run.
        assertNull(shadowOf(main).getNextStartedActivity());
        Host.idle();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=mnVltGuid03", video.getDataString());
    }

    /** Chooses a drawer entry as the user does. */
    static void drawer(Activity main, int position) {
        // Idles before the click so the drawer is laid out, and after it so the chosen screen's
        // pending work runs.
        Host.idle();
        shadowOf(drawerList(main)).performItemClick(position);
        Host.idle();
    }

    static ListView drawerList(Activity main) {
        return (ListView) main.findViewById(R.id.sliding_menu).findViewById(android.R.id.list);
    }

    /** The visibility of the "new" mark on the drawer's forums entry, scrolled into view. */
    static int forumsMark(ListView drawer) {
        // Scrolls entry 7, the forums entry the forums test opens, into view; children are indexed
        // from the first visible position, and a row not yet laid out gives -1 so a waiting
        // condition stays false.
        drawer.setSelection(7);
        Host.idle();
        View row = drawer.getChildAt(7 - drawer.getFirstVisiblePosition());
        return row == null ? -1 : row.findViewById(R.id.text_new).getVisibility();
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.action_bar);
    }

    /** Chooses an action bar menu item as the user does. */
    static void menu(Activity activity, int id) {
        Host.idle();
        // performIdentifierAction returns false when no item with that id is handled, which fails
        // the test here rather than later inside a wait.
        assertTrue(toolbar(activity).getMenu().performIdentifierAction(id, 0));
        Host.idle();
    }

    static String subtitle(Activity activity) {
        // String.valueOf turns a missing subtitle into "null" rather than throwing.
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
    }

    static ListView list(Activity main) {
        // Looks inside the content frame so the drawer's list, which has the same
        // android.R.id.list id, is not picked up.
        return (ListView) main.findViewById(R.id.frame_container).findViewById(android.R.id.list);
    }

    static int rows(Activity main) {
        ListView list = list(main);
        // Zero while there is no list or no adapter yet; otherwise the number of laid-out rows,
        // which are the only ones row can read.
        return list == null || list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /** The texts a list row shows. */
    static String row(Activity main, int position) {
        return StartApp.texts(list(main).getChildAt(position));
    }

    static void clickRow(Activity main, int position) {
        ListView list = list(main);
        // Passes the row's view, position and id, so the list's click listener gets what a tap
        // would give it.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Host.idle();
    }

    /** Opens the in-app browser as Helper.openBrowser does and shows it. */
    static ActivityController<BrowserActivity> browser(Activity main, String url, String type) {
        // The started intent is only recorded, so BrowserActivity is built from it here, set up
        // and made visible.
        Helper.openBrowser(main, url, "Title", "Subtitle", type);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup().visible();
        Host.idle();
        return controller;
    }
}
