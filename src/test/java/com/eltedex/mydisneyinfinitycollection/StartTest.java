/*
 * Launches the app the way the launcher does and checks that the splash screen hands over to
 * MainActivity, whose recycler view has one adapter item for each character in the Data catalogue.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesTheCharactersList() throws Exception {
        Activity activity = StartApp.launch();
        // Runs the work queued on the main looper during launch, so the list is set up before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity instanceof MainActivity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Compares against the adapter's item count rather than the laid-out children, so rows
        // that are off screen still count.
        assertEquals(Data.getInstance().characters.size(), list.getAdapter().getItemCount());
    }
}
