/*
 * Lists every how-to entry in the shared RVFragment recycler screen, sorted by the name of its
 * video, with no filter or options menu. openDetailScreen shows an interstitial ad and, once it
 * finishes, opens the video's URL in an external browser.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.HowTo;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.HowToRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.RVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HowToRVFragment extends RVFragment<HowTo>
{
    @Override
    protected void initialize()
    {
        super.initialize();
        App.trackScreen("HOW_TO_LIST");
    }

    @Override
    protected String getSubtitle(List<HowTo> list)
    {
        return String.format("%s %s", items.size(), App.context.getString(R.string.how_to));
    }

    @Override
    protected List<HowTo> getItems()
    {
        items = Data.getInstance().how_tos;
        // Builds a separate list from the shared data, so sorting never reorders Data's how_tos.
        items = new ArrayList<>();
        for (HowTo how_to : Data.getInstance().how_tos)
            items.add(how_to);
        Collections.sort(items, new Comparator<HowTo>()
        {
            @Override
            public int compare(HowTo o1, HowTo o2)
            {
                // Entries are ordered by their video's name.
                return App.h.compareTo(o1.video.name, o2.video.name);
            }
        });
        return items;
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Activity activity, List<HowTo> list)
    {
        // Uses the items field filled by getItems rather than the list parameter.
        return new HowToRVAdapter(getActivity(), items, selected_items, getOnAction(0));
    }

    @Override
    protected void openDetailScreen(final HowTo item)
    {
        // The event is tracked and the browser opened only in onAdFinish, after the ad flow ends;
        // item is final so the callback can use it.
        App.showInterstitialAd(new App.OnInterstitialAd()
        {
            @Override
            public void onAdFinish()
            {
                App.trackEvent("OPEN_EXTERNAL", "YOUTUBE", "HOW_TO");
                Helper.openExternalBrowser(getActivity(), item.video.url);
            }
        });
    }
}
