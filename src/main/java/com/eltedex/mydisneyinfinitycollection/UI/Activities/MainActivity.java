/*
 * Hosts the app's main screen: a navigation drawer whose list picks which content fragment fills
 * the frame container, plus drawer links for settings, sharing, social pages, a premium dialog and
 * another app. Taps in the drawer list go through displayView, which swaps fragments, sets the
 * title and closes the drawer. For most pages it also starts a network check that lights a
 * new-items badge on the community forums entry. onCreate runs a start-up sequence driven by the
 * stored run count and consent flag; it picks at most one promotional prompt, then shows either a
 * consent dialog or a once-per-version update notice. Two static App flags are shared with other
 * code: isDrawerShown is written here, and databaseReloaded is read and cleared in onResume to
 * redisplay the current page.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.ads.MobileAds;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Cloud.CloudRailHelper;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Import.DIFHelper;
import com.eltedex.mydisneyinfinitycollection.Objects.NavigationItem;
import com.eltedex.mydisneyinfinitycollection.Objects.TrendingTopic;
import com.eltedex.mydisneyinfinitycollection.Objects.Volley.StringVolleyRequest;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Settings;
import com.eltedex.mydisneyinfinitycollection.Storage.BackupHelper;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.Base.BaseActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.NavigationListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.ConsentDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.HtmlFromAssetDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.RateUsDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.List.CommunityFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.List.NewsFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.AdventureRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.CharacterRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.HowToRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.PlaySetRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.PowerDiscRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.ToyBoxGameRVFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the support action bar that displayView and updateSubtitle
 * retitle.
 */
public class MainActivity extends BaseActivity  {
    private static final String CLASS_NAME = "MainActivity";

    private DrawerLayout drawer_main;
    private View layout_menu;
    /**
     * _title and _subtitle mirror what the action bar currently shows; displayView clears both
     * before it picks a page.
     */
    private CharSequence _title;
    private CharSequence _subtitle;
    private CharSequence _navigationTitle;
    private ActionBarDrawerToggle _navigationToggle;
    private ListView list_menu;
    private TextView text_powered_by;
    private View layout_boardgame;
    private View layout_buy;
    private View action_reddit;
    private View action_twitter;
    private View action_facebook;
    private View action_share;
    /**
     * Index last passed to displayView. It starts at -1, so the first call is never treated as a
     * reload. It is not saved, so after the activity is recreated it is -1 again.
     */
    private int _shownView = -1;
    private View action_settings;

    /**
     * Drawer entries in display order. Each index is also the case number displayView switches on,
     * so adding or reordering an entry requires matching that switch. Only the last entry has the
     * CommunityForums type, which setNavigationCommunityForumsNewItems searches for.
     */
    private ArrayList<NavigationItem> _navigationItems = new ArrayList<NavigationItem>() {{
        add(new NavigationItem("ADVENTURES"));
        add(new NavigationItem("CHARACTERS"));
        add(new NavigationItem("PLAY SETS"));
        add(new NavigationItem("POWER DISCS"));
        add(new NavigationItem("TOY BOX GAMES"));
        add(new NavigationItem("HOW TO", true));
        add(new NavigationItem("NEWS", true));
        add(new NavigationItem("COMMUNITY FORUMS", true, NavigationItem.NavigationItemType.CommunityForums));
    }};






    /**
     * Builds the drawer and its listeners and shows the Characters page on a fresh start. It then
     * runs the run-count prompts and finally the consent or update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setContentView(R.layout.main);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Init views
        drawer_main = (DrawerLayout) findViewById(R.id.drawer_layout);
        layout_menu = findViewById(R.id.sliding_menu);
        list_menu = (ListView) findViewById(android.R.id.list);
        text_powered_by = (TextView)findViewById(R.id.powered_by);
        layout_boardgame = findViewById(R.id.layout_boardgame);
        layout_buy = findViewById(R.id.layout_buy);
        action_reddit = findViewById(R.id.action_reddit);
        action_share = findViewById(R.id.action_share);
        action_twitter = findViewById(R.id.action_twitter);
        action_facebook = findViewById(R.id.action_facebook);
        action_settings = findViewById(R.id.action_settings);

        //Setup
        _title = _navigationTitle = getTitle();

        //Drawer
        drawer_main.setDrawerListener(_navigationToggle = new ActionBarDrawerToggle(this, drawer_main, 0, 0) {
            // Only the closed and opened callbacks are overridden, recording in the shared
            // App.isDrawerShown flag whether the drawer is open.
            @Override
            public void onDrawerClosed(View view) {
                App.isDrawerShown = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                App.isDrawerShown = true;
            }
        });


        //Initiate list menu
        list_menu.setAdapter(new NavigationListAdapter(getApplicationContext(), _navigationItems));
        list_menu.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        //Start activity
        if (savedInstanceState == null){
            // Runs only on a fresh start. When the activity is restored, the framework re-adds the
            // fragment it saved, so no page is built here and _shownView stays -1.
            displayView(1);
        }

        // Closes the drawer before leaving, so it is shut when the user returns from settings.
        action_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_main.closeDrawer(layout_menu);
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        action_reddit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.h.openReddit(MainActivity.this);
            }
        });


        action_twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.h.openTwitter(MainActivity.this);
            }
        });

        action_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.h.openFacebook(MainActivity.this);
            }
        });

        action_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logs a share event before handing the app's share title and body strings to
                // App.h.intentShare.
                App.trackEvent("USER_ACTION", "SHARE", "SHOW");
                App.h.intentShare(MainActivity.this, App.context.getString(R.string.share_title), App.context.getString(R.string.share_body));
            }
        });

        layout_boardgame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_main.closeDrawer(layout_menu);
                Helper.openGooglePlay_MyBoardGameCollection(MainActivity.this);
            }
        });

        // With the premium version installed, the buy entry is hidden. Its click listener is still
        // set, but a view that is gone receives no clicks.
        if (App.isProInstalled())
            layout_buy.setVisibility(View.GONE);
        layout_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "SHOW");
                GoPremiumDialog dialog = new GoPremiumDialog();
                dialog.show(getFragmentManager().beginTransaction(), "dialog");
            }
        });

        text_powered_by.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                Helper.openBrowser(MainActivity.this, "http://www.disneyinfinityfans.com/", "Community", "Disney Infinity Fans", "DisneyInfinityFans");
            }
        });

        // Consent gates every prompt below. Without it, only the first-start drawer opening runs,
        // followed by the consent dialog.
        boolean userHasGivenConsent = AppSettings.getPrefBoolean("CONSENT_GIVEN", false);

        // The run count picks at most one start-up prompt through this else-if chain. Run 1 opens
        // the drawer to introduce navigation. From run 8 on, each cross-promotion dialog is shown
        // once, guarded by its own asked flag. Only the first-start, rating and buy branches call
        // IncreaseRunCount here.
        int rc = Settings.getRunCount();
        if (rc == 1) {
            drawer_main.openDrawer(Gravity.START);
            Settings.IncreaseRunCount();
        } else if (userHasGivenConsent) {
            //Try My Game Collection
            if (rc > 7 && !AppSettings.getPrefBoolean("HAVE_ASKED_TO_TRY_MGC", false)) {
                AppSettings.setPrefBoolean("HAVE_ASKED_TO_TRY_MGC", true);
                Helper.getAlertDialogBuilder(this, "Try My Game Collection!", "My Game Collection let's you track your games, hardware, amiibo & Skylanders in a beautiful & powerful way.\n\nAllows import from Steam, Xbox, PlayStation, Android, VGCollect, How Long To Beat, and more.\n\nTry it now. It's free, and you won't be disappointed. More information?")
                        .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Helper.openGooglePlay_MyGameCollection(MainActivity.this);
                            }
                        })
                        .setNegativeButton(App.context.getString(R.string.no), null).show();

                //Try My Board Game Collection
            } else if (rc > 7 && !AppSettings.getPrefBoolean("HAVE_ASKED_TO_TRY_MBGC", false)) {
                AppSettings.setPrefBoolean("HAVE_ASKED_TO_TRY_MBGC", true);
                Helper.getAlertDialogBuilder(this, "Try My Board Game Collection!", "My Board Game Collection let's you track all your board games over various devices and platforms with the power of the cloud.\n\nTry it now. It's free, and you won't be disappointed. More information?")
                        .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Helper.openGooglePlay_MyBoardGameCollection(MainActivity.this);

                            }
                        })
                        .setNegativeButton(App.context.getString(R.string.no), null).show();

            } else if (rc == Settings.AskRatingRunCount) {
                RateUsDialog dialog = new RateUsDialog();
                dialog.show(getFragmentManager().beginTransaction(), "dialog");
                Settings.IncreaseRunCount();
            } else if (!AppSettings.getPrefBoolean("HAVE_ASKED_TO_BUY", false) && rc % Settings.AskBuyCountEveryXTimes == 0) {
                if (!App.isProInstalled()) {
                    GoPremiumDialog dialog = new GoPremiumDialog();
                    dialog.show(getFragmentManager().beginTransaction(), "dialog");
                } else
                    AppSettings.setPrefBoolean("HAVE_ASKED_TO_BUY", true);

                Settings.IncreaseRunCount();
            } else if (rc % Settings.AskShareRunCountEveryXTimes == 0) {
                Helper.getAlertDialogBuilder(this, App.context.getString(R.string.spread_the_word), App.context.getString(R.string.share_question))
                        .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                App.trackEvent("USER_ACTION", "SHARE_DIALOG", "YES_CLICK");
                                App.h.intentShare(MainActivity.this, App.context.getString(R.string.share_title), App.context.getString(R.string.share_body));
                            }
                        })
                        .setNegativeButton(App.context.getString(R.string.no), null).show();
            }
        }


        if (!userHasGivenConsent) {
            ConsentDialog dialog = new ConsentDialog();
            dialog.show(getFragmentManager().beginTransaction(), "dialog");
            // Without consent, the dialog is shown and onCreate stops here, so the update notice
            // waits for a start on which consent has already been given.
            return;
        } else {
            try {
                // Reads the versionCode of the installed package. The checked
                // NameNotFoundException must be caught; it is logged and the update notice is
                // skipped.
                int v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                // The stored code defaults to 0, so the first consented start also shows the
                // notice. Saving v afterwards limits it to once per installed version. For
                // example, stored 12 and installed 13 shows the dialog and stores 13.
                if (AppSettings.getInt("CURRENT_VERSION", 0) != v) {
                    HtmlFromAssetDialog dialog = new HtmlFromAssetDialog();
                    Bundle args = new Bundle();
                    args.putString("TITLE", "Updated");
                    args.putString("FILE", "update.html");
                    dialog.setArguments(args);
                    App.h.showDialog(this, dialog);

                    AppSettings.setInt("CURRENT_VERSION", v);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Helper.logException(CLASS_NAME, e);
            }
        }
    }

    /**
     * Requests the first page of the forum listing and compares its first topic's latest post time
     * with the stored last-viewed date. The badge is set when nothing has been viewed yet or that
     * post is newer, and cleared otherwise. Parse failures, including an empty topic list where
     * get(0) throws, are logged and leave the badge unchanged.
     */
    private void checkCommunityForumsForNewItems(){
        try {
            StringVolleyRequest volleyReq = new StringVolleyRequest(DIFHelper.getDIFUrl(0), null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                List<TrendingTopic> topics = DIFHelper.parseTrendingTopics(response);
                                Date lastViewed = AppSettings.getDate("LAST_VIEWED_DIF_POST", null);
                                setNavigationCommunityForumsNewItems(lastViewed == null || topics.get(0).last_post.after(lastViewed));
                            } catch (Exception e) {
                                Helper.logException(CLASS_NAME, e);
                            }
                        }
                    },
                    null);
            // The request goes onto the shared App queue and is answered asynchronously on the
            // main thread, so the badge changes some time after this method returns. No error
            // listener is given, so a failed request never reaches onResponse and the badge stays
            // as it was.
            App.requestQueue.add(volleyReq);
        } catch (Exception e) {
            Helper.logException(CLASS_NAME, e);
        }
    }

    /**
     * Sets the flag on the first CommunityForums entry only, then notifies the adapter so the
     * drawer redraws. The cast requires the list's adapter to be an ArrayAdapter.
     */
    private void setNavigationCommunityForumsNewItems(boolean new_items_found){
        for (NavigationItem item : _navigationItems){
            if(item.type == NavigationItem.NavigationItemType.CommunityForums) {
                item.new_items_found = new_items_found;
                break;
            }
        }

        ((ArrayAdapter<NavigationItem>)list_menu.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Syncing here, after creation and any state restore have finished, lets the toggle's
     * indicator match the drawer's actual open or closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        _navigationToggle.syncState();
    }

    /**
     * Handles the return from linking cloud storage for a backup or a restore. It reports whether
     * a Dropbox link now exists, then reopens the matching backup or restore dialog whether or not
     * linking succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == com.eltedex.mydisneyinfinitycollection.Cloud.DropboxHelper.DropboxBackup_CallbackCode || requestCode == com.eltedex.mydisneyinfinitycollection.Cloud.DropboxHelper.DropboxRestore_CallbackCode) {
            if (CloudRailHelper.getInstance().hasLink(this, CloudRailHelper.CloudStorageType.Dropbox))
                Toast.makeText(this, App.context.getString(R.string.dropbox_linked), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, App.context.getString(R.string.dropbox_not_linked), Toast.LENGTH_LONG).show();

            if (requestCode == com.eltedex.mydisneyinfinitycollection.Cloud.DropboxHelper.DropboxBackup_CallbackCode)
                { BackupHelper.showBackupDialog(this); }
            else if (requestCode == com.eltedex.mydisneyinfinitycollection.Cloud.DropboxHelper.DropboxRestore_CallbackCode)
                { BackupHelper.showRestoreDialog(this); }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (_navigationToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        _navigationToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the page for a drawer position and records it in _shownView. Positions 0 to 7 map one
     * to one onto _navigationItems. Any other value builds no fragment, but still clears the
     * action bar title and becomes _shownView. Choosing the page already shown takes the reload
     * path below instead of adding a new instance.
     */
    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;

        _title = null;
        _subtitle = null;
        getSupportActionBar().setSubtitle(null);
        getSupportActionBar().setTitle(null);

        // Compared before _shownView is overwritten. For example, with page 3 shown, tapping 3
        // gives reload true and tapping 4 gives false.
        boolean reload = _shownView == position;
        _shownView = position;

        switch (position) {
            case 0:
                fragment = new AdventureRVFragment();
                break;
            case 1:
                fragment = new CharacterRVFragment();
                break;
            case 2:
                fragment = new PlaySetRVFragment();
                break;
            case 3:
                fragment = new PowerDiscRVFragment();
                break;
            case 4:
                fragment = new ToyBoxGameRVFragment();
                break;
            case 5:
                fragment = new HowToRVFragment();
                break;
            case 6:
                fragment = new NewsFragment();
                break;
            case 7:
                setNavigationCommunityForumsNewItems(false);
                fragment = new CommunityFragment();
                break;
            default:
                break;
        }

        if (fragment != null) {
            // The tag is built from the class name, so each page type has one stable tag that a
            // later reload can find.
            String fragmentClassName = fragment.getClass().getName();

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // A reload reuses the existing fragment, found by its tag. Detaching and attaching it
            // rebuilds its view without creating a new instance. The detach runs on its own first:
            // in one transaction the framework cancels a detach against the attach that follows.
            if(reload){
                fragment = fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_" + fragmentClassName);
                fragmentManager.beginTransaction().detach(fragment).commit();
                fragmentManager.executePendingTransactions();
                // The new instance built by the switch is discarded. The replace below re-adds the
                // found instance under the same tag.
                transaction.attach(fragment);
            }

            // Replace removes whatever fills the frame and adds this fragment. The commit is
            // asynchronous, so the page appears after this method returns.
            transaction.replace(R.id.frame_container, fragment, "CURRENT_FRAGMENT_" + fragmentClassName)
                    .commit();

            // update selected item and title, then close the drawer
            _title = _navigationItems.get(position).getTitle();
            getSupportActionBar().setTitle(_title);
            // Checks the row and scrolls to it, so the drawer highlights the page even when code
            // opened it, as on first start.
            list_menu.setItemChecked(position, true);
            list_menu.setSelection(position);
            drawer_main.closeDrawer(layout_menu);
        }

        // The forums badge is refreshed after every navigation except to News and the forums.
        // Opening the forums clears it (case 7); the forums page stores the newest post itself.
        if (position != 6 && position != 7) //News, Community forums
            checkCommunityForumsForNewItems();
    }

    /**
     * The menu key toggles the drawer and is always consumed. Back closes an open drawer and is
     * consumed; with the drawer shut, it falls through to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (drawer_main.isDrawerOpen(layout_menu))
                    drawer_main.closeDrawer(layout_menu);
                else
                    drawer_main.openDrawer(layout_menu);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (drawer_main.isDrawerOpen(layout_menu)) {
                    drawer_main.closeDrawer(layout_menu);
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Redisplays the current page and can be called from any thread. Because _shownView already
     * equals the position, displayView takes its reload path. If no page has been shown since
     * creation, _shownView is -1 and nothing is rebuilt. Exceptions raised there become a short
     * toast and a log line.
     */
    public void reloadFragment(){
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    displayView(_shownView);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "reload failed", Toast.LENGTH_SHORT).show();
                    Log.e("reloadFragment", "displayView failed: " + e.toString());
                }
            }
        });
    }

    /**
     * Every resume refreshes the forums badge. When App.databaseReloaded is set, it also closes
     * the drawer and rebuilds the current page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (App.databaseReloaded) {
            // Cleared before the rebuild is posted, so each database reload triggers only one
            // redisplay.
            App.databaseReloaded = false;

            runOnUiThread(new Runnable() {
                public void run() {
                    if (drawer_main.isDrawerOpen(layout_menu))
                        drawer_main.closeDrawer(layout_menu);

                    displayView(_shownView);
                }
            });


        }

        checkCommunityForumsForNewItems();
    }

    /**
     * Can be called from any thread because the change is posted to the UI thread. displayView
     * clears the subtitle, so a page must set it again after it has been chosen.
     */
    public void updateSubtitle(final String subtitle){
        runOnUiThread(new Runnable() {
            public void run() {
                _subtitle = subtitle;
                getSupportActionBar().setSubtitle(subtitle);
            }
        });
    }

    /**
     * When the ask-exit setting is on, back first asks for confirmation. Only Yes runs the default
     * behaviour, reached through MainActivity.super from inside the listener; No just dismisses
     * the dialog and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (Settings.getBoolean(Settings.ASK_EXIT, Settings.ASK_EXIT_DEFAULT))
            Helper.getAlertDialogBuilder(this, App.context.getString(R.string.exit_questionmark), App.context.getString(R.string.are_you_sure_exit))
                    .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(App.context.getString(R.string.no), null).show();
        else
            super.onBackPressed();


    }


}
