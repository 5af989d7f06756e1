/*
 * Checks which prompt dialog a launch shows for a given run count. It uses LaunchFlowTest helpers:
 * launchAt starts the app as if on that run, and shownCount and shownSince give the titles of
 * dialogs shown after a mark. Settings written straight through AppSettings set consent, the
 * version whose notes were seen and the already-asked flags before a launch. Within a test, flags
 * set by one launch stay stored for the next.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.AlertDialog;
import android.content.Intent;

import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.eltedex.mydisneyinfinitycollection.LaunchFlowTest.click;
import static com.eltedex.mydisneyinfinitycollection.LaunchFlowTest.latest;
import static com.eltedex.mydisneyinfinitycollection.LaunchFlowTest.shownCount;
import static com.eltedex.mydisneyinfinitycollection.LaunchFlowTest.shownSince;
import static com.eltedex.mydisneyinfinitycollection.LaunchFlowTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which prompt a launch brings for its run count and the consent given. */
@RunWith(RobolectricTestRunner.class)
public class PromptRulesTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StartApp.host();
    }

    /**
     * Takes the count before the launch so that only this launch's prompts are returned. The
     * activity is kept so its started intents can be read afterwards.
     */
    private List<String> promptsAt(int run) throws Exception {
        int before = shownCount();
        main = LaunchFlowTest.launchAt(run);
        return shownSince(before);
    }

    /** Consent given and this version's notes already seen. */
    private void consented() {
        AppSettings.setPrefBoolean("CONSENT_GIVEN", true);
        AppSettings.setInt("CURRENT_VERSION", 1);
    }

    @Test
    public void untilConsentIsGivenOnlyTheConsentDialogShows() throws Exception {
        assertEquals(Arrays.asList("Your consent"), promptsAt(8));
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        // Declining leaves consent unset, so the next launch asks for it again.
        assertEquals(Arrays.asList("Your consent"), promptsAt(9));
        // The cross-promotion ask is never reached while consent is missing.
        assertFalse(AppSettings.getPrefBoolean("HAVE_ASKED_TO_TRY_MGC", false));
    }

    @Test
    public void afterConsentALaunchBringsAtMostOnePromptInOrder() throws Exception {
        consented();
        // Run counts here do not rise in order. Run 20 brings one cross-promotion ask, run 25
        // brings the other, and run 16 afterwards brings none.
        assertEquals(Arrays.asList("Try My Game Collection!"), promptsAt(20));
        assertEquals(Arrays.asList("Try My Board Game Collection!"), promptsAt(25));
        assertEquals(Collections.emptyList(), promptsAt(16));

        assertEquals(Arrays.asList("Spread the word"), promptsAt(40));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Accepting the share prompt sends the app's share_body text.
        assertEquals(main.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Arrays.asList("Why go Premium?"), promptsAt(100));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // Accepting the premium prompt opens the store page of the pro package. A later launch at
        // run 50 shows nothing.
        assertEquals("market://details?id=com.eltedex.mydisneyinfinitycollection.pro", started(main).getDataString());
        assertEquals(Collections.emptyList(), promptsAt(50));
    }

    @Test
    public void proUsersAreNotAskedToBuy() throws Exception {
        consented();
        AppSettings.setPrefBoolean("HAVE_ASKED_TO_TRY_MGC", true);
        AppSettings.setPrefBoolean("HAVE_ASKED_TO_TRY_MBGC", true);
        Host.installPro();
        assertEquals(Collections.emptyList(), promptsAt(25));
        // With pro installed, no buy prompt is shown at run 25, but HAVE_ASKED_TO_BUY is still
        // set.
        assertTrue(AppSettings.getPrefBoolean("HAVE_ASKED_TO_BUY", false));
    }
}
