/*
 * Builds the settings screen. It loads three stored boolean preferences into checkboxes and writes
 * each change straight back, and turns the remaining rows into actions for backup, restore,
 * feedback, store pages, update notes and the premium offer. Backup and restore go through an
 * external-storage permission check first. When that check returns false,
 * onRequestPermissionsResult opens the same dialog once the matching request code comes back
 * granted. onNewIntent hands OAuth redirect intents to CloudRail so it can complete an
 * authentication flow.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cloudrail.si.CloudRail;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Settings;
import com.eltedex.mydisneyinfinitycollection.Storage.BackupHelper;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.Base.BaseActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.HtmlFromAssetDialog;

public class SettingsActivity extends BaseActivity
{
	/**
	 * Read once in onCreate, and decides whether the premium support row is shown.
	 */
	private boolean isProInstalled;

	private View layout_backup;
	private View layout_restore;
	private View layout_feedback;
	private View layout_rate;
	private View layout_support;
	private View layout_try_ld;
	private View layout_try_mgc;
	private View layout_try_mbgc;
	private View layout_try_json_genie;
	private View layout_update_notes;
	private CheckBox check_use_external_browser;
	private CheckBox check_ask_exit;
	private CheckBox check_hide_fab_on_scroll;
	private TextView text_version;
	/**
	 * Intent category for intents opened from a browser link, used by onNewIntent to recognize an
	 * authentication redirect.
	 */
	private static final String BROWSABLE = "android.intent.category.BROWSABLE";

	@Override protected void onNewIntent(Intent intent)
	{
		// A redirect is recognized in two ways: the intent carries the BROWSABLE category, or its
		// data string contains oauth2redirect. In either case CloudRail receives the whole intent,
		// and any other intent only reaches the base class.
		if(intent.getCategories() != null && intent.getCategories().contains(BROWSABLE))
		{
			CloudRail.setAuthenticationResponse(intent);
		}
		else if(intent.getDataString() != null && intent.getDataString().contains("oauth2redirect"))
		{
			CloudRail.setAuthenticationResponse(intent);
		}

		// The base class is called in every case, after any redirect has been handed over.
		super.onNewIntent(intent);
	}

	/**
	 * Request codes that tie a permission result back to the action that asked for it: 10 for
	 * backup and 30 for restore. They must stay distinct for the switch below to route correctly.
	 */
	public static final int PERMISSION_CALLBACK_BACKUP = 10;
	public static final int PERMISSION_CALLBACK_RESTORE = 30;

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults array means the request was interrupted, and it is treated the
		// same as a denial.
		switch (requestCode) {
			case PERMISSION_CALLBACK_BACKUP:
			{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					BackupHelper.showBackupDialog(this);
				}
				else
				{
					App.h.showToast("Needs permission to access external storage to backup.");
				}
			}
			break;
			case PERMISSION_CALLBACK_RESTORE:
			{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					BackupHelper.showRestoreDialog(this);
				}
				else
				{
					App.h.showToast("Needs permission to access external storage to restore.");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		App.trackScreen("SETTINGS");

		isProInstalled = App.isProInstalled();
		setContentView(R.layout.settings);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		layout_backup = findViewById(R.id.layout_backup);
		layout_restore = findViewById(R.id.layout_restore);
		layout_feedback = findViewById(R.id.layout_feedback);
		layout_rate = findViewById(R.id.layout_rate);
		layout_support = findViewById(R.id.layout_support);
		layout_try_ld = findViewById(R.id.layout_try_ld);
		layout_try_mgc = findViewById(R.id.layout_try_mgc);
		layout_try_mbgc = findViewById(R.id.layout_try_mbgc);
		layout_try_json_genie = findViewById(R.id.layout_try_json_genie);
		layout_update_notes = findViewById(R.id.layout_update_notes);
		check_use_external_browser = (CheckBox) findViewById(R.id.check_use_external_browser);
		check_ask_exit = (CheckBox) findViewById(R.id.check_ask_exit);
		check_hide_fab_on_scroll = (CheckBox) findViewById(R.id.check_hide_fab_on_scroll);

		// The checkboxes are set from the stored values before their listeners are attached below,
		// so loading them writes nothing back.
		check_use_external_browser.setChecked(Settings.getBoolean(Settings.USE_EXTERNAL_BROWSER, Settings.USE_EXTERNAL_BROWSER_DEFAULT));
		check_ask_exit.setChecked(Settings.getBoolean(Settings.ASK_EXIT, Settings.ASK_EXIT_DEFAULT));
		check_hide_fab_on_scroll.setChecked(Settings.getBoolean(Settings.HIDE_FAB_ON_SCROLL, Settings.HIDE_FAB_ON_SCROLL_DEFAULT));

		text_version = (TextView) findViewById(R.id.text_version);


		layout_backup.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// The backup dialog opens right away only when the check reports permission.
				// Otherwise, the request code passed here is the one onRequestPermissionsResult
				// switches on.
				if(App.h.checkPermissionExternalStorage(SettingsActivity.this, PERMISSION_CALLBACK_BACKUP))
				{
					BackupHelper.showBackupDialog(SettingsActivity.this);
				}
			}
		});

		layout_restore.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if(App.h.checkPermissionExternalStorage(SettingsActivity.this, PERMISSION_CALLBACK_RESTORE))
				{
					BackupHelper.showRestoreDialog(SettingsActivity.this);
				}
			}
		});

		layout_feedback.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.SendEmailFeedbackToMDIC(SettingsActivity.this);
			}
		});

		layout_try_ld.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.openGooglePlay_MCDimensions(SettingsActivity.this);
			}
		});

		layout_try_mgc.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.openGooglePlay_MyGameCollection(SettingsActivity.this);
			}
		});

		layout_try_mbgc.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.openGooglePlay_MyBoardGameCollection(SettingsActivity.this);
			}
		});

		layout_try_json_genie.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.openGooglePlay_JsonGenie(SettingsActivity.this);
			}
		});

		layout_rate.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.openGooglePlay_FreeVersion(SettingsActivity.this);
			}
		});

		// Each preference checkbox saves its new value as soon as it changes, and leaving the
		// screen has no separate save step.
		check_ask_exit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Settings.setBoolean(Settings.ASK_EXIT, isChecked);
			}
		});

		check_use_external_browser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Settings.setBoolean(Settings.USE_EXTERNAL_BROWSER, isChecked);
			}
		});

		check_hide_fab_on_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Settings.setBoolean(Settings.HIDE_FAB_ON_SCROLL, isChecked);
			}
		});

		layout_update_notes.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// The dialog gets its title and asset file name from the TITLE and FILE arguments,
				// so here it shows update.html under the title Updated.
				HtmlFromAssetDialog dialog = new HtmlFromAssetDialog();
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", "Updated");
				bundle.putString("FILE", "update.html");
				dialog.setArguments(bundle);

				App.h.showDialog(SettingsActivity.this, dialog);
			}
		});

		// With the pro app installed, the support row is hidden and gets no click listener.
		// Otherwise it opens the premium dialog.
		if(isProInstalled)
		{
			layout_support.setVisibility(View.GONE);
		}
		else
		{
			layout_support.setVisibility(View.VISIBLE);
			View.OnClickListener GoPremiumOnClickListener = new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					GoPremiumDialog premiumDialog = new GoPremiumDialog();
					// Each click creates a new GoPremiumDialog and shows it through a fresh
					// fragment transaction under the tag dialog.
					premiumDialog.show(getFragmentManager().beginTransaction(), "dialog");
				}
			};

			layout_support.setOnClickListener(GoPremiumOnClickListener);
		}

		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName 2.1 and versionCode 15 display as 2.1 (15).
			text_version.setText(String.format("%s (%s)", info.versionName, info.versionCode));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// If the package lookup fails, the label shows the exception message instead of
			// staying empty.
			text_version.setText(String.format("Unknown version (%s)", e.getMessage()));
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The action-bar up arrow closes the screen, and every other item goes to the base
			// class.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
