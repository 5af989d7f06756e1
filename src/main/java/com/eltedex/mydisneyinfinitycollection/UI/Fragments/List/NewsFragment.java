/*
 * Shows a page of news items loaded by DownloadNewsTask and opens a tapped item in the browser.
 * Each menu handler hides the list, moves the zero-based _pageNumber, refreshes the subtitle and
 * starts a new task for the one-based page _pageNumber + 1. Only the task started in onViewCreated
 * is kept in _downloadTask, and onDestroyView cancels that one with interruption allowed.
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

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.NewsItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Tasks.DownloadNewsTask;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;

public class NewsFragment extends ListFragment
{
	private MenuItem _previous;
	
	/**
	 * Holds the task started when the view is created; tasks started from the menu are not stored
	 * here.
	 */
	private DownloadNewsTask _downloadTask = null;

    /**
     * Zero-based: page 0 is requested from DownloadNewsTask as page 1 and shown as "Showing page
     * 1".
     */
    private int _pageNumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		App.trackScreen("NEWS_LIST");
        setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	    _downloadTask = new DownloadNewsTask(this, _pageNumber + 1);
	    _downloadTask.execute();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Stops the initial download once the view is gone, passing true so a running download may
		// be interrupted.
		_downloadTask.cancel(true);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
        NewsItem news_item = (NewsItem) getListAdapter().getItem(position);
        App.trackEvent("OPEN_WEBSITE", "INF_INQ", "POST");
		Helper.openBrowser(getActivity(), news_item.url, "News", news_item.title, "InfinityInquirer");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	    inflater.inflate(R.menu.menu_news, menu);
	    // Stored for setPageCount, which hides the back item while on the first page.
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
            // Refresh requests the same page again and leaves _pageNumber as it is.
            case R.id.menu_refresh:
                setListShown(false);
                setPageCount();
                new DownloadNewsTask(this, _pageNumber + 1).execute();
                return true;
            case R.id.menu_previous:
                // Keeps _pageNumber from going negative.
                if (_pageNumber > 0)
                {
                    setListShown(false);
                    _pageNumber--;
                    setPageCount();
                    new DownloadNewsTask(this, _pageNumber + 1).execute();
                }
                return true;
            case R.id.menu_next:
                setListShown(false);
                _pageNumber++;
                setPageCount();
                new DownloadNewsTask(this, _pageNumber + 1).execute();
                return true;
            default:
                return false;
        }
	}
}
