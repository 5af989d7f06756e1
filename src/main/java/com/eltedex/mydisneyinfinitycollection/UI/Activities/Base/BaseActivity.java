/*
 * Empty common base for activities, adding nothing to AppCompatActivity.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities.Base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
