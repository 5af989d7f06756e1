/*
 * Scrapes one page of news from a website with Jsoup and fills a NewsFragment's list.
 * doInBackground builds the page URL and turns each "article.latestPost" element into a NewsItem
 * with title, link, date and snippet. It also records in _isError whether the fetch failed.
 * onPostExecute runs afterwards, reads that flag to choose between an error message and a new
 * adapter, and then reveals the list.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.eltedex.mydisneyinfinitycollection.Objects.NewsItem;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.NewsListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.List.NewsFragment;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownloadNewsTask extends AsyncTask<Void, Void, List<NewsItem>> {

    private int _pageNumber;
    private NewsFragment _listFragment;
    private boolean _isError = false;

    public DownloadNewsTask(NewsFragment fragment, int pageNumber) {
        this._listFragment = fragment;
        this._pageNumber = pageNumber;
    }

    @Override
    protected List<NewsItem> doInBackground(Void... voids) {
        String url = "http://infinityinquirer.com";
        // Page 1 or less uses the site root; a pageNumber of 3 appends "/page/3".
        if (_pageNumber > 1)
            url += "/page/" + _pageNumber;

        List<NewsItem> returnList = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(url).timeout(5000).get();
            Elements articles = doc.select("article.latestPost");
            for (Element article : articles) {
                String title = article.select("h2.title a").text().trim();
                String link = article.select("h2.title a").attr("href").trim();
                String date = article.select("span.thetime span").text();
                String snippet = article.select(".front-view-content").text().trim();
                //remove leading spaces and non-breaking spaces from the snippet
                while (!snippet.isEmpty() && (snippet.startsWith(" ") || snippet.charAt(0) == 160)) {
                    snippet = snippet.substring(1);
                }
                returnList.add(new NewsItem(title, snippet, link, date));
            }
            _isError = false;
        } catch (Exception e) {
            Log.e("jSoup", e.toString());
            _isError = true;
        }
        return returnList;
    }
    @Override
    protected void onPostExecute(List<NewsItem> result) {
        if (isCancelled())
            return;
        try {
            if (_isError) {
                _listFragment.setListAdapter(null);
                _listFragment.setEmptyText("Could not contact infinityinquirer.com, please try again.");
            } else if (result.size() > 0) {
                NewsListAdapter adapter = new NewsListAdapter(_listFragment.getActivity(), result);
                _listFragment.setListAdapter(adapter);
            }
        } catch (Exception ex) {
        }

        // Still reached when the adapter step throws, because that exception is swallowed; a
        // cancelled task never gets here.
        if (_listFragment.isAdded())
            _listFragment.setListShown(true);
    }
}
