/*
 * Launches StartingActivity under Robolectric through the package's launcher intent and clicks its
 * tiles. The first test checks the banner view, the start of SimsVerificationActivity, the share
 * chooser contents and the market: rate link. The second registers a browser for only the web
 * store page and turns on activity checks. The market: intent then fails to resolve, and rateApp
 * falls back to the http page.
 */
package gplx.howmanysims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {
    /**
     * The package name here must match getPackageName(), because rateApp builds both store links
     * from it.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=gplx.howmanysims";

    private ActivityController<StartingActivity> launch() {
        // Resolving the launch intent from the package manager confirms the manifest declares
        // StartingActivity as the launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("gplx.howmanysims");
        assertEquals(StartingActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // tiles are clickable.
        return Robolectric.buildActivity(StartingActivity.class, launcher).setup();
    }

    @Test
    public void launcherOpensMenuWithTilesAndBanner() {
        ActivityController<StartingActivity> controller = launch();
        StartingActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.adViewBottomId) instanceof AdView);

        activity.findViewById(R.id.rlContVerifyId).performClick();
        // getNextStartedActivity removes the intent it returns. Each later call therefore sees the
        // intent from the next click, not an earlier one.
        assertEquals(SimsVerificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rlContShareId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, which is where the subject and
        // text extras live.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Verify Sims", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Check how many sims registered on your CNIC.\n" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.rlContRateId).performClick();
        // By default Robolectric does not check that started intents resolve, so the market:
        // intent is recorded without throwing.
        assertEquals(Uri.parse("market://details?id=gplx.howmanysims"), shadowOf(activity).getNextStartedActivity().getData());
        // Driving the lifecycle through to destroy checks that pausing and tearing down the screen
        // does not fail.
        controller.pause().stop().destroy();
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() {
        StartingActivity activity = launch().get();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on, startActivity throws ActivityNotFoundException for any intent that does
        // not resolve. Only the http page was registered, so the market: intent throws and the
        // catch branch runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.findViewById(R.id.rlContRateId).performClick();
        // The recorded start is the fallback web page, because the failed market: start was never
        // recorded.
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }
}
