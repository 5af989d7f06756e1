/*
 * Shows one page of forum topics fetched over Volley, lets the user step between pages from the
 * options menu and opens a tapped topic in the browser. _pageNumber is the zero-based page that
 * the menu handlers and showTopics share. Each handler hides the list, updates the subtitle
 * through setPageCount, then calls showTopics, whose response callback installs a new adapter and
 * shows the list again. Each request is tagged with the fragment so that onDestroyView can cancel
 * any that are still pending. Loading the first page also reads a saved last-viewed date, hands it
 * to the adapter and then overwrites it.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.List;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Import.DIFHelper;
import com.eltedex.mydisneyinfinitycollection.Objects.TrendingTopic;
import com.eltedex.mydisneyinfinitycollection.Objects.Volley.StringVolleyRequest;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.TrendingTopicListAdapter;

import java.util.Date;
import java.util.List;

public class CommunityFragment extends ListFragment
{
	private MenuItem _previous;
	/**
	 * Read from settings only when page 0 loads and reused by later pages, so every page's adapter
	 * gets the date saved before this visit's first page was shown.
	 */
	private Date previous_last_post;

    /**
     * Zero-based: the subtitle adds one, so page 0 shows as "Showing page 1", while getDIFUrl
     * receives the value unchanged.
     */
    private int _pageNumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		App.trackScreen("COMMUNITY_LIST");
        setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
        showTopics();
    }

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A page still on its way would land on the view that is gone.
		App.requestQueue.cancelAll(this);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
        TrendingTopic trending_topic = (TrendingTopic) getListAdapter().getItem(position);
        App.trackEvent("OPEN_WEBSITE", "DIF", "POST");
		Helper.openBrowser(getActivity(), trending_topic.getUrl(), "Community", trending_topic.getTitle(), "DisneyInfinityFans");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	    inflater.inflate(R.menu.menu_trending_topics, menu);
	    // Kept so setPageCount can hide the back item on the first page; setPageCount needs this
	    // assignment to have happened.
	    _previous = menu.findItem(R.id.menu_previous);
        setPageCount();
	}

	private void setPageCount()
    {
        _previous.setVisible(_pageNumber > 0);
        ((MainActivity) getActivity()).updateSubtitle("Showing page " + String.valueOf(_pageNumber + 1));
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
        {
            // Refresh reloads the current page without changing _pageNumber.
            case R.id.menu_refresh:
                setListShown(false);
                setPageCount();
                showTopics();
                return true;
            case R.id.menu_previous:
                // Keeps the page from going below zero.
                if (_pageNumber > 0)
                {
                    setListShown(false);
                    _pageNumber--;
                    setPageCount();
                    showTopics();
                }
                return true;
            case R.id.menu_next:
                setListShown(false);
                _pageNumber++;
                setPageCount();
                showTopics();
                return true;
            default:
                return false;
        }
	}

    protected void showTopics() {
        // The request is tagged with this fragment at the end of the call, which is what lets
        // cancelAll(this) in onDestroyView find it.
        App.requestQueue.add(new StringVolleyRequest(DIFHelper.getDIFUrl(_pageNumber), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The stored date must be read before the write below; in the other order the
                // adapter would get the newest post of this very load.
                if (_pageNumber == 0)
                    previous_last_post = AppSettings.getDate("LAST_VIEWED_DIF_POST", null);
                List<TrendingTopic> result = null;
                if ((result = DIFHelper.parseTrendingTopics(response)) != null) {
                    setListAdapter(new TrendingTopicListAdapter(getActivity(), result, previous_last_post));
                    setListShown(true);

                    // Only the first page's top topic is saved as the last-viewed post; an empty
                    // result leaves the stored date as it was.
                    if (_pageNumber == 0 && !result.isEmpty())
                        AppSettings.setDate("LAST_VIEWED_DIF_POST", result.get(0).last_post);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no adapter the list shows its empty view, which carries the error text set
                // below.
                setListAdapter(null);
                setListShown(true);
                setEmptyText("Could not contact DisneyInfinityFans.com. Please try again.");
            }
        })).setTag(this);
    }
}
