/*
 * Shows and edits the collection record of one Disney Infinity character. The base DetailActivity
 * drives the steps: it looks up the item by id, then calls initialize to bind views, hookEvents to
 * attach search buttons and checkbox rules, refreshView to copy stored state into the views, and
 * saveView to write the views back to App.db. The owned, wishlist, hidden, level and notes views
 * map onto the character's db record, and the three adventure checkboxes map onto the adventure's
 * own db record. Video, Google, YouTube and eBay buttons open external pages only after an
 * interstitial ad finishes.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Video;
import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base.DetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.SelectFromTwoLineListDialog;

import java.util.ArrayList;
import java.util.List;

public class CharacterDetailActivity extends DetailActivity<Character> {

    private ImageView image_character;
    /**
     * Floating buttons that open external searches or videos for the character; fab_vid is shown
     * or hidden depending on how many videos the character has.
     */
    private View  fab_google, fab_ebay,  fab_youtube,  fab_vid;

    /**
     * Containers that are enabled or disabled as a group according to the owned checkbox, so the
     * level editor and the wishlist choice are never active together.
     */
    private View layout_max_level, layout_wishlist;
    private CheckBox check_owned, check_wishlist, check_hidden;
    private TextView text_playset, text_serie, text_number, text_name;
    private EditText edit_level, edit_notes;

    private TextView text_adventure_title, text_adventure_description;
    private CheckBox check_adventure_gold, check_adventure_silver,  check_adventure_bronze;
    private View layout_adventure;

    @Override
    protected Character getItem(long id){
        // Looks up the character by id in the shared Data character list.
        return App.h.getById(Data.getInstance().characters, id);
    }

    @Override
    protected void initialize(){
        App.trackScreen("CHARACTER_DETAIL");

        //FABs
        fab_google = findViewById(R.id.fab_google);
        fab_ebay = findViewById(R.id.fab_ebay);
        fab_youtube= findViewById(R.id.fab_youtube);
        fab_vid = findViewById(R.id.fab_vid);

        // Picks the video button's behaviour from the video count: exactly one opens it directly,
        // two or more open a picker, and none hides the button.
        if(_item.videos.size() == 1)
        {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showInterstitialAd(new App.OnInterstitialAd() {
                        @Override
                        public void onAdFinish() {
                            App.trackEvent("OPEN_EXTERNAL", "YOUTUBE_DIRECT", "CHARACTER");
                            // The URL is opened inside onAdFinish, so the browser starts only
                            // after the interstitial ad is done.
                            App.h.openExternalBrowser(CharacterDetailActivity.this, _item.videos.get(0).url);
                        }
                    });
                }
            });
            fab_vid.setVisibility(View.VISIBLE);
        }else if (_item.videos.size() > 1){
            fab_vid.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    List<ListItem> list_items = new ArrayList<ListItem>();
                    for(Video video: _item.videos)
                        list_items.add(new ListItem(video.name, video.description, video.url));

                    App.h.showDialog(CharacterDetailActivity.this,
                            new SelectFromTwoLineListDialog(null, list_items, new SelectFromTwoLineListDialog.OnAction() {
                                @Override
                                public void onItemClicked(final ListItem listItem) {
                                    App.showInterstitialAd(new App.OnInterstitialAd() {
                                        @Override
                                        public void onAdFinish() {
                                            App.trackEvent("OPEN_EXTERNAL", "YOUTUBE_DIRECT", "CHARACTER");
                                            App.h.openExternalBrowser(CharacterDetailActivity.this, listItem.code);
                                        }
                                    });
                }
            }));
                }
            });
            fab_vid.setVisibility(View.VISIBLE);
        }else
            fab_vid.setVisibility(View.GONE);


        text_number = (TextView)findViewById(R.id.text_number);

        check_owned = (CheckBox)findViewById(R.id.check_owned);
        check_wishlist = (CheckBox)findViewById(R.id.check_wishlist);
        check_hidden = (CheckBox)findViewById(R.id.check_hidden);
        layout_wishlist = findViewById(R.id.layout_wishlist);
        edit_level = (EditText)findViewById(R.id.edit_level);
        layout_max_level = findViewById(R.id.layout_max_level);
        text_name = (TextView)findViewById(R.id.text_name);
        text_serie = (TextView)findViewById(R.id.text_serie);
        text_playset = (TextView)findViewById(R.id.text_playset);
        edit_notes = (EditText)findViewById(R.id.edit_notes);
        image_character = (ImageView)findViewById(R.id.image1);

        //Adventure
        layout_adventure = findViewById(R.id.layout_adventure);
        text_adventure_title = (TextView)findViewById(R.id.text_adventure_title);
        text_adventure_description = (TextView)findViewById(R.id.text_adventure_description);
        check_adventure_gold = (CheckBox)findViewById(R.id.check_adventure_gold);
        check_adventure_silver = (CheckBox)findViewById(R.id.check_adventure_silver);
        check_adventure_bronze = (CheckBox)findViewById(R.id.check_adventure_bronze);
    }

    @Override
    protected void hookEvents(Character item){

        // The same plain-text term feeds all three searches and is passed through Uri.encode, so
        // spaces and symbols in names don't break the query strings.
        String search_term = "Disney Infinity Character " + _item.name;
        App.h.SetUrlOnClickWithAd(this, fab_google, "https://www.google.com/search?q=" + Uri.encode(search_term), "GOOGLE", "CHARACTER");
        App.h.SetUrlOnClickWithAd(this, fab_youtube, "https://www.youtube.com/results?search_query=" + Uri.encode(search_term), "YOUTUBE", "CHARACTER");
        // In this format string, %% produces a literal percent sign for the pre-encoded redirect
        // URL, and both %s slots receive the same encoded search term.
        App.h.SetUrlOnClickWithAd( this, fab_ebay, String.format("https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=YOUR_CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0", Uri.encode(search_term), Uri.encode(search_term)), "EBAY", "CHARACTER");

        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking owned resets the level to 0, and checking it clears the wishlist, so
                // a character can't be saved as both owned and wishlisted.
                if(!isChecked)
                    edit_level.setText("0");
                else
                    check_wishlist.setChecked(false);

                App.h.enableDisableView(layout_max_level, isChecked);
                App.h.enableDisableView(layout_wishlist, !isChecked);
            }
        });

        // The adventure medals cascade: gold implies silver, and silver implies bronze. Checking
        // gold therefore checks silver, whose listener then checks bronze.
        check_adventure_gold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    check_adventure_silver.setChecked(true);
            }
        });
        check_adventure_silver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking silver drops gold. Because setChecked only notifies listeners when
                // the state actually changes, the chain stops once every box is consistent.
                if(isChecked)
                    check_adventure_bronze.setChecked(true);
                else
                    check_adventure_gold.setChecked(false);
            }
        });
        check_adventure_bronze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking bronze unchecks silver, which in turn unchecks gold, so removing the
                // lowest medal clears all three.
                if(!isChecked)
                    check_adventure_silver.setChecked(false);
            }
        });
    }

    @Override
    protected void refreshView(Character item){
        getSupportActionBar().setTitle(item.name);
        getSupportActionBar().setSubtitle(App.context.getString(R.string.header_character));

        check_owned.setChecked(getItem().db.is_owned);
        check_wishlist.setChecked(getItem().db.is_wishlist);
        check_hidden.setChecked(getItem().db.is_hidden);

        // Mirrors the owned listener so the enabled state of the level and wishlist sections
        // matches the stored owned flag.
        App.h.enableDisableView(layout_max_level, getItem().db.is_owned);
        App.h.enableDisableView(layout_wishlist, !getItem().db.is_owned);

        // A stored level of 0 combined with the max-level flag is shown as 20, the upper bound
        // saveView enforces. For example, level 0 with is_max_level true shows "20", and level 7
        // shows "7".
        if(getItem().db.level == 0 && getItem().db.is_max_level)
            edit_level.setText("20");
        else
            edit_level.setText(String.valueOf(getItem().db.level));

        edit_notes.setText(getItem().db.notes);

        // Lists the character's playsets when it has any, otherwise shows the toy-box-only label.
        text_playset.setText(getItem().hasPlaysets() ? App.h.join(getItem().playsets) : App.context.getString(R.string.toy_box_only));

        text_name.setText(getItem().name);
        text_serie.setText(App.h.join(getItem().series, "\n"));

        // The number is displayed as the field's hint rather than its text, and the view is
        // removed entirely when the number is null or empty.
        if(App.h.isNullOrEmpty(getItem().number))
            text_number.setVisibility(View.GONE);
        else
            text_number.setHint(getItem().number);

        // The adventure section is filled and shown only when the character has one. Its
        // checkboxes take their labels from the goal texts and their state from the adventure's db
        // record.
        if(getItem().hasAdventure()) {
            layout_adventure.setVisibility(View.VISIBLE);

            text_adventure_title.setText(getItem().adventure.name.toUpperCase());
            text_adventure_description.setText(getItem().adventure.description);
            check_adventure_gold.setText(getItem().adventure.goal.gold);
            check_adventure_silver.setText(getItem().adventure.goal.silver);
            check_adventure_bronze.setText(getItem().adventure.goal.bronze);

            check_adventure_gold.setChecked(getItem().adventure.db.is_gold_completed);
            check_adventure_silver.setChecked(getItem().adventure.db.is_silver_completed);
            check_adventure_bronze.setChecked(getItem().adventure.db.is_bronze_completed);
        }else
            layout_adventure.setVisibility(View.GONE);


        // Passes both the full and the small image URL, along with the main layout, to the base
        // class loader.
        loadImage(item.image_url, item.image_small, image_character, findViewById(R.id.layout_main));

        check_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Free version allows only a limited number of hidden characters
                if (isChecked) {
                    // The limit applies only when hiding, and only without the pro app. With 5 or
                    // more hidden characters already counted in the database, the box is reset, a
                    // toast explains why, and the premium dialog opens.
                    if (!App.isProInstalled()) {
                        if (App.db.getNumberOfHiddenCharacters() >= 5) {
                            // This setChecked(false) re-enters the listener with isChecked false,
                            // which takes no branch, so it doesn't loop.
                            check_hidden.setChecked(false);
                            Toast.makeText(CharacterDetailActivity.this, R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                            App.h.showDialog(CharacterDetailActivity.this, new GoPremiumDialog());
                        }
                    }
                }
            }
        });

    }

    @Override
    protected int getLayout(){
        return R.layout.detail_character;
    }

    @Override
    protected void saveView() {
        int level_int = 0;
        try {
            // Integer.decode accepts hex forms such as "0x10" and reads a leading zero as octal,
            // so "010" becomes 8. The result is then clamped to 0..20, so "25" saves as 20 and
            // "-3" as 0.
            level_int = Integer.decode(edit_level.getText().toString());

            if(level_int > 20)
                level_int = 20;
            if(level_int < 0)
                level_int = 0;

        } catch (Exception ex) {
            // Text that doesn't parse, such as an empty field, falls back to level 1 and shows a
            // toast. The save still goes ahead.
            level_int = 1;
            Helper.showToast(getResources().getString(R.string.invalid_level));
        }

        // Copies every edited field into the character's db record before one App.db.save call.
        // The record is saved whether or not anything changed.
        getItem().db.is_owned = check_owned.isChecked();
        getItem().db.is_wishlist = check_wishlist.isChecked();
        getItem().db.is_hidden = check_hidden.isChecked();
        getItem().db.notes = edit_notes.getText().toString();
        getItem().db.level = level_int;
        App.db.save(getItem().db);

        // Adventure progress is stored in a separate record, so it is written with its own save,
        // and only for characters that have an adventure.
        if(getItem().hasAdventure()) {
            getItem().adventure.db.is_gold_completed = check_adventure_gold.isChecked();
            getItem().adventure.db.is_silver_completed = check_adventure_silver.isChecked();
            getItem().adventure.db.is_bronze_completed = check_adventure_bronze.isChecked();
            App.db.save(getItem().adventure.db);
        }
    }
}
