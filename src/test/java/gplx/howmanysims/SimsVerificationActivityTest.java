/*
 * Drives SimsVerificationActivity under Robolectric through its CNIC field and check button. One
 * test runs the local lookup server, then checks the per-network counts and the no-SIM alert.
 * Another runs with nothing listening and checks that the CNIC and IP are handed to
 * SimsVerificationWebActivity and turned into its URL. A third checks the input and connectivity
 * messages.
 */
package gplx.howmanysims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import lookup.LookupSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimsVerificationActivityTest {
    /**
     * JUnit makes a new test instance per method, so every test gets a freshly created, started
     * and resumed activity.
     */
    private final SimsVerificationActivity activity = Robolectric.setupActivity(SimsVerificationActivity.class);

    /**
     * The activity validates whatever the field holds at click time, so the text must be set
     * before the click.
     */
    private void check(String cnic) {
        ((EditText) activity.findViewById(R.id.etCnicId)).setText(cnic);
        activity.findViewById(R.id.btnCheckId).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the lookup's progress dialog is gone. */
    private void awaitLookup() throws InterruptedException {
        // This waits at most 400 × 25 ms, about 10 seconds. Idling the main looper lets results
        // posted by the background fetch run and dismiss the dialog; the loop exits as soon as the
        // dialog is no longer showing.
        for (int i = 0; i < 400 && ShadowProgressDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void lookupFillsCountsAndWarnsWhenNoSim() throws Exception {
        // The server must be listening before the first click. It is stopped in finally so port
        // 18080 is free again, because the failed-fetch test depends on nothing answering there.
        HttpServer site = LookupSite.start();
        try {
            check("3520212345671");
            awaitLookup();
            assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
            // The expected counts follow the records.txt lines for CNIC 3520212345671, one count
            // per network row of the served table.
            assertEquals("2 SIM", text(R.id.tvMobilinkSimCountId));
            assertEquals("0 SIM", text(R.id.tvTelenorCountId));
            assertEquals("0 SIM", text(R.id.tvUfoneSimCountId));
            assertEquals("1 SIM", text(R.id.tvZongSimCountId));
            assertEquals("1 SIM", text(R.id.tvWaridSimCountId));

            // A CNIC with no records gets zero for every network, which is the case that raises
            // the alert instead of filling counts.
            check("1111111111111");
            awaitLookup();
            assertEquals("No SIM is registered on this CNIC. Please make sure you have entered correct CINC.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void failedFetchOpensWebPageForCnicAndIp() throws Exception {
        // No server is started here, so the fetch fails, and the activity falls back to opening
        // the web page.
        check("3520212345671");
        awaitLookup();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimsVerificationWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3520212345671", intent.getStringExtra("CNIC"));
        assertEquals(SimsVerificationActivity.IP, intent.getStringExtra("IP"));

        // Starting the web activity with the very same intent checks the whole hand-off. The
        // expected URL shows that R.string.url and R.string.part wrap the IP and CNIC extras as
        // "...lookup?ip=IP&cnic=CNIC".
        SimsVerificationWebActivity web = Robolectric.buildActivity(SimsVerificationWebActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/lookup?ip=" + intent.getStringExtra("IP") + "&cnic=3520212345671",
                shadowOf((WebView) web.findViewById(R.id.webViewId)).getLastLoadedUrl());
    }

    @Test
    public void checksInputAndNetwork() {
        EditText cnic = activity.findViewById(R.id.etCnicId);
        // An empty field and a 12-digit CNIC give different toasts; the short one also turns the
        // text red.
        check("");
        assertEquals("Please provide your CNIC", ShadowToast.getTextOfLatestToast());
        check("352021234567");
        assertEquals("Please provide complete CNIC", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, cnic.getCurrentTextColor());
        cnic.setText("3520212345671");
        // Just editing the text, with no click, restores black, so the colour is reset by a
        // listener on the field.
        assertEquals(Color.BLACK, cnic.getCurrentTextColor());

        // With no active network, haveNetworkConnection returns false. A valid 13-digit CNIC makes
        // sure the input checks pass and the network check is what produces the toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check("3520212345671");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
