/*
 * Shows one power disc and lets the user edit its collection record. initialize must run before
 * the other methods, because it looks up every view they use and sets up the video button from the
 * disc's video list. hookEvents then wires the web-search buttons and the owned and combo
 * listeners. refreshView copies the disc and its db record into the views, and saveView reads the
 * edited views back into that same record and stores it through App.db. The owned flag governs two
 * sections: the count is editable only for an owned disc, and the wishlist only for an unowned
 * one.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscCombo;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Video;
import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base.DetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.PowerDiscComboListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Controls.ExpandableHeightListView;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.SelectFromTwoLineListDialog;

import java.util.ArrayList;
import java.util.List;

public class PowerDiscDetailActivity extends DetailActivity<PowerDisc> {

    private CheckBox check_owned, check_hidden, check_wishlist;
    private EditText edit_notes, edit_count;
    private TextView text_name, text_description, text_type, text_universe, text_serie, text_number;
    private ImageView image_power_disc;
    private ExpandableHeightListView list_combos;
    private View fab_ebay, fab_google, fab_youtube, fab_vid;
    private View layout_count, layout_wishlist;

    /**
     * Looks the disc up by id in the shared power disc list held by Data, through App.h.getById.
     */
    @Override
    protected PowerDisc getItem(long id) {
        return App.h.getById(Data.getInstance().power_discs, id);
    }

    @Override
    protected void initialize() {
        App.trackScreen("POWERDISC_DETAIL");

        fab_google = findViewById(R.id.fab_google);
        fab_ebay = findViewById(R.id.fab_ebay);
        fab_youtube = findViewById(R.id.fab_youtube);
        fab_vid = findViewById(R.id.fab_vid);

        // The video button follows the number of videos: one opens it directly, two or more open a
        // picker, and none hides the button.
        if (_item.videos.size() == 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser opens only from onAdFinish, so the link follows the interstitial
                    // ad, and _item.videos is read at that moment.
                    App.showInterstitialAd(new App.OnInterstitialAd() {
                        @Override
                        public void onAdFinish() {
                            App.trackEvent("OPEN_EXTERNAL", "YOUTUBE", "POWER_DISC");
                            Helper.openExternalBrowser(PowerDiscDetailActivity.this, _item.videos.get(0).url);
                        }
                    });
                }
            });
            fab_vid.setVisibility(View.VISIBLE);
        } else if (_item.videos.size() > 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each video becomes a two-line entry with its name and description, and its
                    // url travels in the entry's code, which the handler below opens.
                    List<ListItem> items = new ArrayList<>();
                    for (Video video : _item.videos)
                        items.add(new ListItem(video.name, video.description, video.url));

                    SelectFromTwoLineListDialog selectFromTwoLineListDialog = new SelectFromTwoLineListDialog(null, items, new SelectFromTwoLineListDialog.OnAction() {
                        @Override
                        public void onItemClicked(final ListItem listItem) {
                            App.showInterstitialAd(new App.OnInterstitialAd() {
                                @Override
                                public void onAdFinish() {
                                    App.trackEvent("OPEN_EXTERNAL", "YOUTUBE", "POWER_DISC");
                                    Helper.openExternalBrowser(PowerDiscDetailActivity.this, listItem.code);
                                }
                            });
                        }
                    });
                    App.h.showDialog(PowerDiscDetailActivity.this, selectFromTwoLineListDialog);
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
        edit_count = (EditText) findViewById(R.id.edit_count);
        list_combos = (ExpandableHeightListView) findViewById(R.id.list_combos);
        edit_count = (EditText) findViewById(R.id.edit_count);
        text_description = (TextView) findViewById(R.id.text_description);
        text_name = (TextView) findViewById(R.id.text_name);
        text_serie = (TextView) findViewById(R.id.text_serie);
        text_type = (TextView) findViewById(R.id.text_type);
        text_universe = (TextView) findViewById(R.id.text_universe);
        image_power_disc = (ImageView) findViewById(R.id.image1);
        layout_count = findViewById(R.id.layout_count);
    }

    @Override
    protected void hookEvents(PowerDisc item) {

        // One search term feeds all three buttons, and Uri.encode percent-escapes it, so a name
        // with spaces or an ampersand stays a single query value; a space, for example, becomes
        // %20.
        String searchTerm = "Disney Infinity Power Disc " + _item.name;
        String url = "https://www.google.com/search?q=" + Uri.encode(searchTerm);
        App.h.SetUrlOnClickWithAd(this, fab_google, url, "GOOGLE", "POWER_DISC");

        String youtubeUrl = "https://www.youtube.com/results?search_query=" + Uri.encode(searchTerm);
        App.h.SetUrlOnClickWithAd(this, fab_youtube, youtubeUrl, "YOUTUBE", "POWER_DISC");

        // This is a format template: each %% becomes a single % after String.format, and the two
        // %s slots are filled below.
        String sURL =
                "https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=YOUR_CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0";
        // Both %s slots receive the same encoded search term, in order.
        sURL = String.format(sURL, Uri.encode(searchTerm), Uri.encode(searchTerm));
        App.h.SetUrlOnClickWithAd(this, fab_ebay, sURL, "EBAY", "POWER_DISC");

        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The count counts as zero only when the field holds exactly "0". An empty field
                // or "00" is treated as non-zero, so unowning resets it to "0", while owning
                // leaves an empty field empty.
                boolean countIsZero = edit_count.getText().toString().equalsIgnoreCase("0");
                // Keeps count and owned in step. Owning with count 0 sets it to 1, and unowning
                // with a non-zero count sets it to 0. Owning always clears the wishlist.
                if (isChecked && countIsZero)
                    edit_count.setText("1");
                else if (!isChecked && !countIsZero)
                    edit_count.setText("0");
                if (isChecked) // uncheck wishlist
                    check_wishlist.setChecked(false);

                // The count can be edited only while the disc is owned, and the wishlist only
                // while it is not.
                Helper.enableDisableView(layout_count, isChecked);
                Helper.enableDisableView(layout_wishlist, !isChecked);
            }
        });

        list_combos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes getItem().combos, which is the same list refreshView hands to
                // the adapter, so each row matches its combo.
                PowerDiscCombo powerDiscCombo = getItem().combos.get(i);

                Intent intent = new Intent(view.getContext(), PowerDiscDetailActivity.class);
                // Opens a new detail screen for the combo's other disc, found by passing this
                // disc's id to getOtherPowerDisc and sent under the "id" extra.
                intent.putExtra("id", powerDiscCombo.getOtherPowerDisc(getItem().id).id);
                startActivity(intent);
                // Set the transition
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void refreshView(PowerDisc item) {

        getSupportActionBar().setSubtitle(App.context.getString(R.string.header_power_disc));
        getSupportActionBar().setTitle(item.name);

        text_name.setText(item.name);
        text_description.setText(item.description);
        // A missing number hides the field; otherwise the number is shown as the field's hint
        // rather than its text.
        if (Helper.isNullOrEmpty(getItem().number))
            text_number.setVisibility(View.GONE);
        else
            text_number.setHint(getItem().number);
        text_serie.setText(Helper.join(item.series, "\n"));
        check_owned.setChecked(getItem().db.is_owned);
        // Sets the count and wishlist enabled states directly from the stored owned flag,
        // following the same rule the owned listener keeps.
        Helper.enableDisableView(layout_count, getItem().db.is_owned);
        edit_notes.setText(getItem().db.notes);
        edit_count.setText(String.valueOf(getItem().db.count));
        // A disc without a type shows an empty type; a disc without a universe gets null universe
        // text below.
        text_type.setText(getItem().hasType() ? getItem().type.name : "");

        check_wishlist.setChecked(getItem().db.is_wishlist);
        check_hidden.setChecked(getItem().db.is_hidden);
        Helper.enableDisableView(layout_wishlist, !getItem().db.is_owned);

        text_universe.setText(getItem().hasUniverse() ? getItem().universe.name : null);

        // The combos section is shown only when the disc has at least one combo; with none, no
        // adapter is set.
        if (getItem().combos.size() > 0) {
            findViewById(R.id.layout_combos).setVisibility(View.VISIBLE);
            list_combos.setAdapter(new PowerDiscComboListAdapter(this, getItem().combos, getItem().id));
        } else {
            findViewById(R.id.layout_combos).setVisibility(View.GONE);
        }

        loadImage(item.image_url, item.image_small, image_power_disc, findViewById(R.id.layout_main));

        // The listener is attached after check_hidden is set from the stored record, so loading a
        // disc that is already hidden does not run the limit check.
        check_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Without the pro version, hiding is refused once the database counts five or more
                // hidden discs: the tick is undone, a toast explains why, and the premium dialog
                // opens. Undoing the tick calls this listener again with false, which does
                // nothing.
                if (isChecked && !App.isProInstalled() && App.db.getNumberOfHiddenPowerDiscs() >= 5) {
                    check_hidden.setChecked(false);
                    Toast.makeText(PowerDiscDetailActivity.this, R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                    App.h.showDialog(PowerDiscDetailActivity.this, new GoPremiumDialog());
                }
            }
        });
    }

    @Override
    protected void saveView() {

        // The count starts at 1, so a field that fails to parse, such as "" or "abc", saves a
        // count of 1, as the toast says.
        int count = 1;
        try {
            // Read as decimal, so a leading zero changes nothing: "010" gives 10.
            count = Integer.parseInt(edit_count.getText().toString());
        } catch (Exception ex) {
            Helper.showToast("Invalid number for count. Resetting to 1");
        }

        // Overwrites every edited field of the record with the state of the views, then stores the
        // record with a single App.db.save call.
        getItem().db.is_owned = check_owned.isChecked();
        getItem().db.count = count;
        getItem().db.notes = edit_notes.getText().toString();
        getItem().db.is_wishlist = check_wishlist.isChecked();
        getItem().db.is_hidden = check_hidden.isChecked();
        App.db.save(getItem().db);
    }

    @Override
    protected int getLayout() {
        return R.layout.detail_power_disc;
    }
}
