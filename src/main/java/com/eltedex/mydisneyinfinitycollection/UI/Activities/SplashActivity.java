/*
 * Shows the splash layout while a background thread waits three seconds and then starts
 * MainActivity, and the activity finishes itself in onPause.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import com.eltedex.mydisneyinfinitycollection.R;

public class SplashActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Thread splashScreen = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					sleep(3000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Started from finally, so MainActivity still opens if the sleep is
					// interrupted.
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
				}
			}
		};
		splashScreen.start();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack once MainActivity covers it.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
