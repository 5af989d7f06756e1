/*
 * Base screen for showing one item of type T. onCreate reads an integer "id" extra, loads the item
 * through the subclass, sets the subclass layout, then lets the subclass initialize and hook
 * events. onResume repaints the view and onPause saves it. After creation a stored visit counter
 * may trigger an interstitial ad. Images load by URL with a bundled asset as fallback, and a
 * palette taken from the shown image tints the given views and the action bar.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.Base;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Settings;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.Base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public abstract class DetailActivity<T> extends BaseActivity {
	// region Declarations
	private static final String CLASS_NAME = "DetailActivity";
	/**
	 * Stays null when the intent carries no positive id, and is then passed as null to hookEvents
	 * and refreshView.
	 */
	protected T _item = null;
	// endregion

	// region Property Accessors
	protected T getItem() {
		return _item;
	}
	// endregion

	// region Abstract Methods
	protected abstract T getItem(long id);
	protected abstract int getLayout();
	protected abstract void initialize();
	protected abstract void hookEvents(T item);
	protected abstract void refreshView(T item);
	protected abstract void saveView();
	// endregion

	// region Events
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra reads as 0, so only ids above zero trigger a lookup; the int is widened
		// to long for getItem(long).
		int id = getIntent().getIntExtra("id", 0);
		if (id > 0) {
			_item = getItem(id);
		}

		setContentView(getLayout());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// initialize runs after setContentView so subclasses can find their views, and before
		// hookEvents attaches listeners to them.
		initialize();
		hookEvents(_item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// show an interstitial on every 10th detail page visit, unless pro is installed
		if (!App.isProInstalled()) {
			if (Settings.getRunCount() >= 5) {
				try {
					int count = AppSettings.getPref("DETAIL_SCREEN_COUNT", 0);
					App.h.logDebug(CLASS_NAME, "", "DetailCount: " + count);

					AppSettings.savePref("DETAIL_SCREEN_COUNT", count + 1);

					// The count is tested before the increment is stored, so the first visit
					// (stored 0) shows an ad, then stored 10, 20 and so on; stored values 1 to 9
					// show none.
					if (count % 10 == 0) {
						App.showInterstitialAd(null);
					}
				} catch (Exception e) {
					App.h.logException(CLASS_NAME, e);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause keeps edits when the screen is left or backgrounded, and onResume
		// repaints from _item.
		saveView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView(_item);
	}
	// endregion

	// region MenuItems
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case android.R.id.home:
				gotoPreviousActivity();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	// endregion

	// region Overides
	private void gotoPreviousActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// override the hardware back key
	@Override
	public void onBackPressed() {
		this.gotoPreviousActivity();
		super.onBackPressed();
	}
	// endregion
	
	// region Image Loading
	// Load image (check url, if it fails, then load asset)
	protected void loadImage(final String url, final String asset_location, final ImageView image_view, final View primary_view) {
		// The image is scaled to fit within 512x512 with its aspect ratio kept; the callback runs
		// after the image is set, so the palette can read it.
		Picasso.get()
			.load(url)
			.resize(512, 512)
			.centerInside()
			.into(image_view, new Callback() {
				@Override
				public void onSuccess() {
					App.h.logDebug(CLASS_NAME, "loadImage", "Image loaded: " + url);
					calculateBackgroundColor(image_view, primary_view);
				}
	
				@Override
				public void onError(Exception e) {
					App.h.logDebug(CLASS_NAME, "loadImage", "Image NOT loaded: " + url);
	
					// load the default image from the assets folder
					AssetManager mngr = image_view.getContext().getAssets();
					InputStream in;

					try {
						in = mngr.open(asset_location);
						image_view.setImageBitmap(BitmapFactory.decodeStream(in));
						in.close();
						calculateBackgroundColor(image_view, primary_view);
					} catch (IOException el) {
						App.h.logDebug(CLASS_NAME, "loadImage", "Asset Image FAILED: " + e.getMessage());
					}
				}
			});
	}

	// calculate the background color based on main image
	protected void calculateBackgroundColor(final ImageView image_view, final View ... views) {
		// The cast holds for images set by Picasso or setImageBitmap; the palette is built off the
		// main thread and applied in the callback.
		BitmapDrawable backgroundDrawable = (BitmapDrawable) image_view.getDrawable();
		Palette.generateAsync(backgroundDrawable.getBitmap(), new Palette.PaletteAsyncListener() {
			@Override
			public void onGenerated(Palette palette) {
				if (palette != null) {
					for (View view : views) {
						if (view != null) {
							// Null entries in views are skipped; with no muted swatch the views
							// turn transparent and the action bar falls back to deep orange.
							view.setBackgroundColor(palette.getMutedColor(getResources().getColor(android.R.color.transparent)));
						}
					}
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(palette.getDarkMutedColor(getResources().getColor(R.color.material_deeporange500))));
				}
			}
		});
	}
	// endregion
}
