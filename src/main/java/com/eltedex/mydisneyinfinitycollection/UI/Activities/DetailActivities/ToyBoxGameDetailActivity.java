/*
 * Shows one toy box game and lets the user edit its collection record: owned, finished, wishlist,
 * hidden and notes. initialize has to run first, because it looks up every view the other methods
 * use and prepares the video button. hookEvents wires the search buttons and the owned listener,
 * and refreshView copies the game and its db record into the views. saveView writes the views back
 * into that record and stores it through App.db. There is no count field, so the owned box affects
 * only the wishlist section.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Video;
import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base.DetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.SelectFromTwoLineListDialog;

import java.util.ArrayList;
import java.util.List;

public class ToyBoxGameDetailActivity extends DetailActivity<ToyBoxGame> {

    private CheckBox check_owned, check_finished, check_hidden, check_wishlist;
    private EditText edit_notes;
    private TextView text_name, text_description, text_serie, text_type, text_number;
    private ImageView image;
    private View fab_ebay, fab_google, fab_youtube, fab_vid;
    private View layout_wishlist;

    /**
     * Finds the game by id in the shared toy box game list held by Data.
     */
    @Override
    protected ToyBoxGame getItem(long id) {
        return App.h.getById(Data.getInstance().toy_box_games, id);
    }

    @Override
    protected void initialize() {
        App.trackScreen("TOYBOXGAME_DETAIL");

        fab_google = findViewById(R.id.fab_google);
        fab_ebay = findViewById(R.id.fab_ebay);
        fab_youtube = findViewById(R.id.fab_youtube);
        fab_vid = findViewById(R.id.fab_vid);

        // One video opens directly, several open a picker, and none hides the button.
        if (_item.videos.size() == 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser is opened from onAdFinish, so it waits for the interstitial ad
                    // to end.
                    App.showInterstitialAd(new App.OnInterstitialAd() {
                        @Override
                        public void onAdFinish() {
                            App.trackEvent("OPEN_EXTERNAL", "YOUTUBE", "TOY_BOX_GAME");
                            Helper.openExternalBrowser(ToyBoxGameDetailActivity.this, _item.videos.get(0).url);
                        }
                    });

                }
            });
            fab_vid.setVisibility(View.VISIBLE);
        } else if (_item.videos.size() > 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each video becomes a two-line entry whose code carries the url, which is
                    // opened when that entry is picked.
                    List<ListItem> items = new ArrayList<>();
                    for (Video video : _item.videos)
                        items.add(new ListItem(video.name, video.description, video.url));

                    SelectFromTwoLineListDialog selectFromTwoLineListDialog = new SelectFromTwoLineListDialog(null, items, new SelectFromTwoLineListDialog.OnAction() {
                        @Override
                        public void onItemClicked(final ListItem listItem) {
                            App.showInterstitialAd(new App.OnInterstitialAd() {
                                @Override
                                public void onAdFinish() {
                                    App.trackEvent("OPEN_EXTERNAL", "YOUTUBE", "TOY_BOX_GAME");
                                    Helper.openExternalBrowser(ToyBoxGameDetailActivity.this, listItem.code);
                                }
                            });
                        }
                    });
                    App.h.showDialog(ToyBoxGameDetailActivity.this, selectFromTwoLineListDialog);
                }
            });
            fab_vid.setVisibility(View.VISIBLE);
        } else {
            fab_vid.setVisibility(View.GONE);
        }

        check_wishlist = (CheckBox) findViewById(R.id.check_wishlist);
        check_hidden = (CheckBox) findViewById(R.id.check_hidden);
        layout_wishlist = findViewById(R.id.layout_wishlist);
        text_number = (TextView) findViewById(R.id.text_number);
        check_owned = (CheckBox) findViewById(R.id.check_owned);
        edit_notes = (EditText) findViewById(R.id.edit_notes);
        check_finished = (CheckBox) findViewById(R.id.check_finished);
        text_name = (TextView) findViewById(R.id.text_name);
        text_description = (TextView) findViewById(R.id.text_description);
        text_serie = (TextView) findViewById(R.id.text_serie);
        text_type = (TextView) findViewById(R.id.text_type);
        image = (ImageView) findViewById(R.id.image1);
    }

    @Override
    protected void hookEvents(ToyBoxGame item) {

        // The game name is appended to a fixed prefix, and Uri.encode escapes the whole term, so
        // the query stays a single value whatever characters the name contains.
        String searchTerm = "Disney Infinity Toy Box Game " + _item.name;
        String url = "https://www.google.com/search?q=" + Uri.encode(searchTerm);
        App.h.SetUrlOnClickWithAd(this, fab_google, url, "GOOGLE", "TOY_BOX_GAME");

        String youtubeUrl = "https://www.youtube.com/results?search_query=" + Uri.encode(searchTerm);
        App.h.SetUrlOnClickWithAd(this, fab_youtube, youtubeUrl, "YOUTUBE", "TOY_BOX_GAME");

        // Each %% becomes a literal % after String.format, and both %s slots receive the encoded
        // search term, in order.
        String sURL = "https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=YOUR_CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0";
        sURL = String.format(sURL, Uri.encode(searchTerm), Uri.encode(searchTerm));
        App.h.SetUrlOnClickWithAd(this, fab_ebay, sURL, "EBAY", "TOY_BOX_GAME");

        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Owning clears the wishlist tick and disables the wishlist section; unowning
                // enables the section again without restoring the tick.
                if (isChecked)
                    check_wishlist.setChecked(false);
                Helper.enableDisableView(layout_wishlist, !isChecked);
            }
        });
    }

    @Override
    protected void refreshView(ToyBoxGame item) {

        getSupportActionBar().setSubtitle(App.context.getString(R.string.header_toy_box_game));
        getSupportActionBar().setTitle(item.name);

        text_name.setText(_item.name);
        text_description.setText(_item.description);
        // With no number the field is hidden; otherwise the number appears as the field's hint,
        // not as its text.
        if (Helper.isNullOrEmpty(getItem().number))
            text_number.setVisibility(View.GONE);
        else
            text_number.setHint(getItem().number);

        check_owned.setChecked(_item.db.is_owned);
        check_finished.setChecked(_item.db.is_finished);
        check_hidden.setChecked(getItem().db.is_hidden);
        edit_notes.setText(_item.db.notes);
        text_serie.setText(_item.serie.name);
        text_type.setText(_item.type.name);

        check_wishlist.setChecked(getItem().db.is_wishlist);
        // Sets the wishlist enabled state directly from the stored owned flag, following the same
        // rule the owned listener keeps.
        Helper.enableDisableView(layout_wishlist, !getItem().db.is_owned);

        loadImage(item.image_url, item.image_small, image, findViewById(R.id.layout_main));

        // The listener is attached only after check_hidden is set from the record, so opening a
        // game that is already hidden skips the limit check.
        check_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Without the pro version, hiding is refused once the database counts three or
                // more hidden games: the tick is undone, a toast explains why, and the premium
                // dialog opens. The undo calls this listener again with false, which does nothing.
                if (isChecked && !App.isProInstalled() && App.db.getNumberOfHiddenToyBoxGames() >= 3) {
                    check_hidden.setChecked(false);
                    Toast.makeText(ToyBoxGameDetailActivity.this, R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                    App.h.showDialog(ToyBoxGameDetailActivity.this, new GoPremiumDialog());
                }
            }
        });
    }

    @Override
    protected void saveView() {

        // Notes are trimmed before they are saved, so leading and trailing spaces are dropped; "
        // mint " is stored as "mint".
        _item.db.notes = edit_notes.getText().toString().trim();
        _item.db.is_finished = check_finished.isChecked();
        _item.db.is_owned = check_owned.isChecked();
        getItem().db.is_wishlist = check_wishlist.isChecked();
        getItem().db.is_hidden = check_hidden.isChecked();
        // All five edited fields go into the one db record, which a single App.db.save call
        // stores.
        App.db.save(_item.db);
    }

    @Override
    protected int getLayout() {
        return R.layout.detail_toy_box_game;
    }
}
