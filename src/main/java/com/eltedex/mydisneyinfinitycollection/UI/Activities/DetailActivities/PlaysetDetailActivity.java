/*
 * Shows one play set from the shared Data store and edits the user's record for it. initialize
 * looks up the views, sets up the video button and builds four "mark all" listeners, and
 * hookEvents needs those views and listener fields, so initialize must run first. refreshView
 * fills the widgets from the item and its db record and wires crossover and hidden handling.
 * Counters for golden missions, red and green capsules and vaults are recomputed by tasks on
 * resume and after each bulk change. Owned, wishlist, hidden, story and notes stay in the widgets
 * until saveView copies them into the record and saves it.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.GoldenMission;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Vault;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Video;
import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Tasks.SetCompletedGoldenMissionsOnPlaysetTask;
import com.eltedex.mydisneyinfinitycollection.Tasks.SetFoundGreenCapsulesOnPlaysetTask;
import com.eltedex.mydisneyinfinitycollection.Tasks.SetFoundRedCapsulesOnPlaysetTask;
import com.eltedex.mydisneyinfinitycollection.Tasks.SetOpenedVaultsOnPlaysetTask;
import com.eltedex.mydisneyinfinitycollection.Tasks.SetOwnedCharactersOnPlaysetTask;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base.DetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.GenericCheckListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.CharacterOnPlaysetListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Controls.ExpandableHeightListView;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoldenMissionCheckListDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GreenCapsuleCheckListDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.RedCapsuleCheckListDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.SelectFromTwoLineListDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.VaultCheckListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a PlaySet; _item and getItem() both refer to the play set being shown.
 */
public class PlaysetDetailActivity extends DetailActivity<PlaySet> {

    private ImageView image;

    /**
     * Header and user-editable widgets; the checkbox and notes values are read back in saveView
     * rather than saved on change.
     */
    private TextView text_name;
    private TextView text_number;
    private TextView text_serie;
    private TextView text_description;
    private CheckBox check_owned;
    private EditText edit_notes;
    private ExpandableHeightListView list_characters;
    private ExpandableHeightListView list_crossover;

    /**
     * Count labels and extra checkboxes; check_owned_crystal writes straight to the crystal
     * characters' records, while check_wishlist and check_hidden wait for saveView.
     */
    private TextView text_characters_owned_count;
    private TextView text_crossover_count;
    private CheckBox check_story_completed;
    private CheckBox check_owned_crystal;
    private CheckBox check_wishlist;
    private View layout_wishlist;
    private CheckBox check_hidden;

    /**
     * Containers hidden when the play set has no crossover characters or no crystal character.
     */
    private View layout_crossover;
    private View layout_crystal;

    /**
     * Floating action buttons; fab_vid is shown only when the item has at least one video.
     */
    private View fab_google;
    private View fab_ebay;
    private View fab_youtube;
    private View fab_vid;

    /**
     * Each of the four tracked groups has a container hidden when it has no entries, a count
     * label, a label that opens a checklist dialog for single entries, and an "all" checkbox.
     */
    private View layout_golden_star_missions;
    private TextView text_golden_star_missions_completed_count;
    private TextView text_select_golden_stars_completed;
    private CheckBox check_all_golden_missions_completed;

    private View layout_red_capsules;
    private TextView text_red_capsules_found_count;
    private TextView text_select_red_capsules_found;
    private CheckBox check_all_red_capsules_found;

    private View layout_green_capsules;
    private TextView text_green_capsules_found_count;
    private TextView text_select_green_capsules_found;
    private CheckBox check_all_green_capsules_found;

    private View layout_vaults;
    private TextView text_vaults_opened_count;
    private TextView text_select_vaults_opened;
    private CheckBox check_all_vaults_opened;

    /**
     * Null until initialize builds them, so hookEvents and the changed_ count methods depend on
     * initialize having run.
     */
    private CompoundButton.OnCheckedChangeListener _allGoldenMissionsCheckEvent;
    private CompoundButton.OnCheckedChangeListener _allRedCapsulesCheckEvent;
    private CompoundButton.OnCheckedChangeListener _allGreenCapsulesCheckEvent;
    private CompoundButton.OnCheckedChangeListener _allVaultsCheckEvent;

    @Override
    protected PlaySet getItem(long id) {
        // Resolves the id against the play set list held by the Data singleton through
        // App.h.getById.
        return App.h.getById(Data.getInstance().play_sets, id);
    }

    @Override
    protected void initialize() {
        App.trackScreen("PLAYSET_DETAIL");
        this.fab_google = findViewById(R.id.fab_google);
        this.fab_ebay = findViewById(R.id.fab_ebay);
        this.fab_youtube = findViewById(R.id.fab_youtube);
        this.fab_vid = findViewById(R.id.fab_vid);

        // One video opens directly, more than one opens a chooser, and with none the button is
        // removed from the layout with GONE rather than left as an empty space.
        if (this._item.videos.size() == 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser opens only inside onAdFinish, so the external link starts after
                    // the interstitial callback fires.
                    App.showInterstitialAd(new App.OnInterstitialAd() {
                        @Override
                        public void onAdFinish() {
                            App.trackEvent("OPEN_EXTERNAL","YOUTUBE", "PLAY_SET");
                            Helper.openExternalBrowser(PlaysetDetailActivity.this, _item.videos.get(0).url);
                        }
                    });
                }
            });
            this.fab_vid.setVisibility(View.VISIBLE);
        } else if (this._item.videos.size() > 1) {
            fab_vid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilt on each click from the current videos; the URL goes in as the third
                    // ListItem argument and the click handler below opens listItem.code as the
                    // address.
                    List<ListItem> listItems = new ArrayList<ListItem>();

                    for (Video video : _item.videos)
                        listItems.add(new ListItem(video.name, video.description, video.url));

                    App.h.showDialog(PlaysetDetailActivity.this, new SelectFromTwoLineListDialog(null, listItems, new SelectFromTwoLineListDialog.OnAction() {
                        @Override
                        public void onItemClicked(final ListItem listItem) {
                            App.showInterstitialAd(new App.OnInterstitialAd() {
                                @Override
                                public void onAdFinish() {
                                    App.trackEvent("OPEN_EXTERNAL","YOUTUBE", "PLAY_SET");
                                    Helper.openExternalBrowser(PlaysetDetailActivity.this, listItem.code);
                                }
                            });
                        }
                    }));
                }
            });
            this.fab_vid.setVisibility(View.VISIBLE);
        } else {
            this.fab_vid.setVisibility(View.GONE);
        }

        // The casts assume each id in the layout is of the named widget type; a mismatch throws
        // ClassCastException here.
        this.text_number = (TextView) findViewById(R.id.text_number);
        this.check_wishlist = (CheckBox) findViewById(R.id.check_wishlist);
        this.check_hidden = (CheckBox) findViewById(R.id.check_hidden);
        this.layout_wishlist = findViewById(R.id.layout_wishlist);
        this.image = (ImageView) findViewById(R.id.image1);
        this.check_owned = (CheckBox) findViewById(R.id.check_owned);
        this.check_story_completed = (CheckBox) findViewById(R.id.check_story_completed);
        this.check_owned_crystal = (CheckBox) findViewById(R.id.check_owned_crystal);
        this.text_description = (TextView) findViewById(R.id.text_description);
        this.text_name = (TextView) findViewById(R.id.text_name);
        this.text_serie = (TextView) findViewById(R.id.text_serie);
        this.edit_notes = (EditText) findViewById(R.id.edit_notes);
        this.layout_crystal = findViewById(R.id.layout_crystal);

        this.list_characters = (ExpandableHeightListView) findViewById(R.id.list_characters);
        this.text_characters_owned_count = (TextView) findViewById(R.id.text_characters_owned_count);

        this.list_crossover = (ExpandableHeightListView) findViewById(R.id.list_crossover);
        this.text_crossover_count = (TextView) findViewById(R.id.text_crossover_found_count);
        this.layout_crossover = findViewById(R.id.layout_crossover);

        this.layout_golden_star_missions = findViewById(R.id.layout_golden_stars);
        this.text_golden_star_missions_completed_count = (TextView) findViewById(R.id.text_golden_star_missions_completed_count);
        this.text_select_golden_stars_completed = (TextView) findViewById(R.id.text_select_golden_missions_completed);
        this.check_all_golden_missions_completed = (CheckBox) findViewById(R.id.check_all_golden_missions_completed);

        this.layout_red_capsules = findViewById(R.id.layout_red_capsules);
        this.text_red_capsules_found_count = (TextView) findViewById(R.id.text_red_capsules_found_count);
        this.text_select_red_capsules_found = (TextView) findViewById(R.id.text_select_red_capsules_found);
        this.check_all_red_capsules_found = (CheckBox) findViewById(R.id.check_all_red_capsules_found);

        this.layout_green_capsules = findViewById(R.id.layout_green_capsules);
        this.text_green_capsules_found_count = (TextView) findViewById(R.id.text_green_capsules_found_count);
        this.text_select_green_capsules_found = (TextView) findViewById(R.id.text_select_green_capsules_found);
        this.check_all_green_capsules_found = (CheckBox) findViewById(R.id.check_all_green_capsules_found);

        this.layout_vaults = findViewById(R.id.layout_vaults);
        this.text_vaults_opened_count = (TextView) findViewById(R.id.text_vaults_opened_count);
        this.text_select_vaults_opened = (TextView) findViewById(R.id.text_select_vaults_opened);
        this.check_all_vaults_opened = (CheckBox) findViewById(R.id.check_all_vaults_opened);

        // The four "all" listeners share one pattern. They write to the database off the UI
        // thread, one click at a time in the order made, save only entries whose flag differs
        // from the new state, then refresh the matching count. The listener objects are kept as
        // fields so the count tasks get the same instance that hookEvents attaches.
        this._allGoldenMissionsCheckEvent = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (GoldenMission g : getItem().golden_missions) {
                            // Only entries whose flag differs are written. For example, with 10
                            // missions of which 7 are already completed, checking "all" saves 3
                            // records and leaves the other 7 alone.
                            if (g.db.is_completed != isChecked) {
                                g.db.is_completed = isChecked;
                                App.db.save(g.db);
                            }
                        }
                        // Runs on the executor's thread; changed_GoldenMissionDoneCount starts its
                        // task through runOnUiThread, which is why it can be called from here.
                        changed_GoldenMissionDoneCount();
                    }
                });
            }
        };

        this._allRedCapsulesCheckEvent = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The red subset is re-filtered on every run, so it reflects the item's
                        // current capsules rather than a list captured at build time.
                        for (Capsule c : getItem().getCapsulesByType(Capsule.RED)) {
                            if (c.db.is_found != isChecked) {
                                c.db.is_found = isChecked;
                                App.db.save(c.db);
                            }
                        }
                        // Refreshes the red count once all saves for this click are done, since
                        // the serial executor runs the whole runnable in order.
                        changed_RedCapsulesFoundCount();
                    }
                });
            }
        };

        this._allGreenCapsulesCheckEvent = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule as the red listener, applied to the green capsules and their
                        // is_found flag.
                        for (Capsule c : getItem().getCapsulesByType(Capsule.GREEN)) {
                            if (c.db.is_found != isChecked) {
                                c.db.is_found = isChecked;
                                App.db.save(c.db);
                            }
                        }
                        changed_GreenCapsulesFoundCount();
                    }
                });
            }
        };

        this._allVaultsCheckEvent = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Vaults use is_opened as their flag; unchanged vaults are skipped as
                        // above.
                        for (Vault v : getItem().vaults) {
                            if (v.db.is_opened != isChecked) {
                                v.db.is_opened = isChecked;
                                App.db.save(v.db);
                            }
                        }
                        changed_VaultsOpenedCount();
                    }
                });
            }
        };
    }

    @Override
    protected void hookEvents(PlaySet item) {

        // One query text feeds all three buttons. Uri.encode percent-encodes spaces and reserved
        // characters, so a name such as "Cars" becomes Disney%20Infinity%20Play%20Set%20Cars.
        String searchText = "Disney Infinity Play Set " + this._item.name;
        App.h.SetUrlOnClickWithAd(this, fab_google, "https://www.google.com/search?q=" + Uri.encode(searchText), "GOOGLE", "PLAY_SET");
        App.h.SetUrlOnClickWithAd(this, fab_youtube, "https://www.youtube.com/results?search_query=" + Uri.encode(searchText), "YOUTUBE", "PLAY_SET");
        // In the format string each %% turns into a literal %, so the already-encoded nested
        // address comes through String.format intact; both %s slots receive the same encoded
        // search text.
        App.h.SetUrlOnClickWithAd(this, fab_ebay, String.format("https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=YOUR_CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0", Uri.encode(searchText), Uri.encode(searchText)), "EBAY", "PLAY_SET");

        // OnCheckedChangeListener fires for setChecked calls from code as well as for taps, so
        // from here on any code that sets these boxes also runs the matching bulk write.
        this.check_all_golden_missions_completed.setOnCheckedChangeListener(_allGoldenMissionsCheckEvent);
        this.check_all_red_capsules_found.setOnCheckedChangeListener(_allRedCapsulesCheckEvent);
        this.check_all_green_capsules_found.setOnCheckedChangeListener(_allGreenCapsulesCheckEvent);
        this.check_all_vaults_opened.setOnCheckedChangeListener(_allVaultsCheckEvent);


        // Crystal characters are picked with the same filter refreshView uses to show this box.
        // Every match gets the new state and is saved at once on the UI thread, unlike the bulk
        // listeners above.
        this.check_owned_crystal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                List<Character> crystals = App.h.filterCharacters(getItem().characters, true, false, false, false);
                for (Character crystal : crystals) {
                    crystal.db.is_owned = isChecked;
                    App.db.save(crystal.db);
                }
            }
        });

        this.text_select_golden_stars_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog is given the item's own list objects, and all four dialogs share the
                // fragment tag "dialog".
                new GoldenMissionCheckListDialog(getItem().golden_missions).show(getFragmentManager().beginTransaction(), "dialog");
            }
        });

        this.text_select_red_capsules_found.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capsule dialogs get a freshly filtered list of the matching type, the same
                // filter the counters use.
                new RedCapsuleCheckListDialog(getItem().getCapsulesByType(Capsule.RED)).show(getFragmentManager().beginTransaction(), "dialog");
            }
        });

        this.text_select_green_capsules_found.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GreenCapsuleCheckListDialog(getItem().getCapsulesByType(Capsule.GREEN)).show(getFragmentManager().beginTransaction(), "dialog");
            }
        });

        this.text_select_vaults_opened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VaultCheckListDialog(getItem().vaults).show(getFragmentManager().beginTransaction(), "dialog");
            }
        });



        // Owning the play set unchecks and disables the wishlist row. Unchecking owned re-enables
        // the row but does not restore the earlier wishlist value.
        this.check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    check_wishlist.setChecked(false);

                Helper.enableDisableView(layout_wishlist, !isChecked);
            }
        });

    }

    @Override
    protected void refreshView(final PlaySet item) {
        // Title and subtitle come from the item name and a fixed string resource.
        getSupportActionBar().setTitle(item.name);
        getSupportActionBar().setSubtitle(App.context.getString(R.string.header_play_set));

        this.text_name.setText(item.name);
        // A missing or empty number hides the label; otherwise the number is shown as hint text,
        // not as the label's text.
        if (Helper.isNullOrEmpty(this.getItem().number))
            this.text_number.setVisibility(View.GONE);
        else
            this.text_number.setHint(this.getItem().number);
        this.text_serie.setText(this.getItem().serie.name);
        this.text_description.setText(item.description);

        this.check_owned.setChecked(this.getItem().db.is_owned);
        this.check_story_completed.setChecked(this.getItem().db.is_story_completed);
        this.edit_notes.setText(this.getItem().db.notes);
        this.check_wishlist.setChecked(this.getItem().db.is_wishlist);
        this.check_hidden.setChecked(this.getItem().db.is_hidden);
        // Matches the check_owned listener, so the wishlist row starts enabled only when the play
        // set is not owned.
        Helper.enableDisableView(this.layout_wishlist, !this.getItem().db.is_owned);

        // Only the first crystal character sets the checkbox state and label, while the crystal
        // listener writes every character this filter returns.
        List<Character> crystals = App.h.filterCharacters(this.getItem().characters, true, false, false, false);
        if (crystals.size() > 0) {
            this.layout_crystal.setVisibility(View.VISIBLE);
            this.check_owned_crystal.setChecked(crystals.get(0).db.is_owned);
            this.check_owned_crystal.setText(crystals.get(0).name);
        } else
            this.layout_crystal.setVisibility(View.GONE);

        // The listed characters use the opposite flag pattern to the crystal filter above.
        CharacterOnPlaysetListAdapter adapter = new CharacterOnPlaysetListAdapter(this, App.h.filterCharacters(this.getItem().characters, false, true, true, true));
        this.list_characters.setAdapter(adapter);
        // The owned count is started here as well as from outside callers, so the label is filled
        // on each refresh.
        changed_CharacterOwnedCount();

        // The crossover section is shown and wired only when there are crossover characters;
        // otherwise it is hidden and no count task runs.
        if (this._item.crossover_characters.size() > 0) {
            this.layout_crossover.setVisibility(View.VISIBLE);

            GenericCheckListAdapter genericCheckListAdapter = new GenericCheckListAdapter<Character>(this, item.crossover_characters, new GenericCheckListAdapter.OnAction<Character>() {
                @Override
                public boolean isChecked(Character item) {
                    // Checked state is read from the record's unlocked set for each character id,
                    // so the list follows _item.db and not a separate copy.
                    return _item.db.hasCrossoverUnlocked(item.id);
                }

                @Override
                public void update(Character item, boolean isChecked) {
                    // Writes the unlock into _item.db, which saveView later saves, and starts a
                    // new count task for every toggle.
                    _item.db.unlockedCrossover(item.id, isChecked);
                    new CrossoverCountTask().execute();
                }
            });
            list_crossover.setAdapter(genericCheckListAdapter);

            // Fills the crossover label once when the list is first bound.
            new CrossoverCountTask().execute();
        } else
            this.layout_crossover.setVisibility(View.GONE);

        // Loads the item's image into the header view; the layout_main view is passed along with
        // the two image sources.
        loadImage(item.image_url, item.image_small, this.image, findViewById(R.id.layout_main));

        // Attached after check_hidden was set from the record above, so on the first refresh an
        // already-hidden play set does not trip the limit check.
        this.check_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            final int NUMBER_OF_HIDDEN_MAX = 3;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking is limited. Without the pro app, once the saved count of hidden
                // play sets is 3 or more the box is reverted. With 3 already hidden it reverts,
                // shows a toast and offers premium; with 2 it is allowed. The count comes from the
                // database, so a box checked but not yet saved by saveView is not included.
                if (isChecked && !App.isProInstalled() && App.db.getNumberOfHiddenPlaySets() >= NUMBER_OF_HIDDEN_MAX) {
                    // Unchecking re-enters this listener with isChecked false, which fails the
                    // first condition and does nothing more.
                    check_hidden.setChecked(false);
                    Toast.makeText(PlaysetDetailActivity.this, R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                    App.h.showDialog(PlaysetDetailActivity.this, new GoPremiumDialog());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Recomputes all four counters each time the screen returns to the foreground, which also
        // decides whether each section is shown.
        super.onResume();

        changed_GoldenMissionDoneCount();
        changed_RedCapsulesFoundCount();
        changed_GreenCapsulesFoundCount();
        changed_VaultsOpenedCount();
    }

    @Override
    protected void saveView() {
        // Copies the widget state into the record. The crystal and bulk checkboxes are not read
        // here because their listeners already saved the child records.
        this.getItem().db.is_owned = this.check_owned.isChecked();
        this.getItem().db.is_wishlist = this.check_wishlist.isChecked();
        this.getItem().db.is_hidden = this.check_hidden.isChecked();
        this.getItem().db.is_story_completed = this.check_story_completed.isChecked();
        this.getItem().db.notes = this.edit_notes.getText().toString();

        Log.d("saveView", "called: " + getItem().db.crossover_unlocked);

        // Logs whether App.db.save reported success; a failed save is logged and nothing more is
        // done.
        if (App.db.save(this.getItem().db))
            Log.d("saveView", "saved");
        else
            Log.d("saveView", "NOT saved");
    }

    public void changed_CharacterOwnedCount() {
        // Wrapped in runOnUiThread so callers on any thread can use it; the task is always created
        // and started on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SetOwnedCharactersOnPlaysetTask(text_characters_owned_count, getItem()).execute();
            }
        });
    }

    public void changed_GoldenMissionDoneCount() {
        // A play set with no golden missions hides the section directly. Otherwise the section is
        // shown and the count task gets the label, the "all" box and the listener attached to that
        // box.
        if (this.getItem().golden_missions.size() == 0)
            this.layout_golden_star_missions.setVisibility(View.GONE);
        else
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout_golden_star_missions.setVisibility(View.VISIBLE);
                    new SetCompletedGoldenMissionsOnPlaysetTask(text_golden_star_missions_completed_count, check_all_golden_missions_completed, _allGoldenMissionsCheckEvent, getItem()).execute();
                }
            });
    }

    public void changed_RedCapsulesFoundCount() {
        // Same pattern for red capsules; the emptiness check filters the capsules by type each
        // time.
        if (this.getItem().getCapsulesByType(Capsule.RED).size() == 0)
            this.layout_red_capsules.setVisibility(View.GONE);
        else
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout_red_capsules.setVisibility(View.VISIBLE);
                    new SetFoundRedCapsulesOnPlaysetTask(text_red_capsules_found_count, check_all_red_capsules_found, _allRedCapsulesCheckEvent, getItem()).execute();
                }
            });
    }

    public void changed_GreenCapsulesFoundCount() {
        // Same pattern for green capsules, using the green filter for both the check and the task.
        if (this.getItem().getCapsulesByType(Capsule.GREEN).size() == 0)
            this.layout_green_capsules.setVisibility(View.GONE);
        else
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout_green_capsules.setVisibility(View.VISIBLE);
                    new SetFoundGreenCapsulesOnPlaysetTask(text_green_capsules_found_count, check_all_green_capsules_found, _allGreenCapsulesCheckEvent, getItem()).execute();
                }
            });
    }

    public void changed_VaultsOpenedCount() {
        // Same pattern for vaults, checked against the full vaults list.
        if (this.getItem().vaults.size() == 0)
            this.layout_vaults.setVisibility(View.GONE);
        else
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout_vaults.setVisibility(View.VISIBLE);
                    new SetOpenedVaultsOnPlaysetTask(text_vaults_opened_count, check_all_vaults_opened, _allVaultsCheckEvent, getItem()).execute();
                }
            });

    }

    @Override
    protected int getLayout() {
        // Layout resource that must contain every id looked up in initialize and refreshView.
        return R.layout.detail_playset;
    }


    /**
     * Counts unlocked crossover characters on a background thread and returns "unlocked/total", so
     * 2 unlocked out of 5 gives "2/5". onPostExecute runs on the UI thread and sets the label.
     * Each toggle starts a new instance.
     */
    public class CrossoverCountTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            int selected = 0;
            for (Character crossoverCharacter : _item.crossover_characters) {
                if (_item.db.hasCrossoverUnlocked(crossoverCharacter.id)) selected++;
            }

            // An empty list would give "0/0", but refreshView starts this task only when there is
            // at least one crossover character.
            return String.valueOf(selected) + "/" + String.valueOf(_item.crossover_characters.size());
        }

        @Override
        protected void onPostExecute(String s) {
            text_crossover_count.setText(s);
        }
    }
}
