/*
 * Gives the app's screens a shared set of helpers: share and store-page intents, an interstitial
 * ad that shows itself once loaded, and a network check. It also adds toasts, OK dialogs, keyboard
 * hiding and a font setter. The helpers hold no fields and call none of each other, so they can be
 * used in any order. Those that use the activity as their Context need a live activity.
 */
package gplx.howmanysims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the app's screens: sharing, rating, interstitial ads, toasts, dialogs and the checks
 * and helpers the screens share.
 */
public class AuthParentActivity extends Activity {

    public void shareText(String subject, String text) {
        // The subject goes into both the EXTRA_SUBJECT extra and the chooser title, so the picker
        // the user sees is titled with it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens this package's store page in the store app, or on the web when no app handles it.
     */
    public void rateApp() {
        try {
            // When no installed app handles the market: scheme, startActivity throws
            // ActivityNotFoundException, and the catch retries with the http store page for the
            // same package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void displayInterstitialAds() {
        // Each call builds a new ad object. It is final so the anonymous listener can capture it
        // and show it.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show() runs only from the load callback, so nothing is displayed before the
                // request completes.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void applyRegularFont(TextView view) {
        view.setTypeface(Typeface.SANS_SERIF);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean haveNetworkConnection(Context context) {
        // This uses the passed context rather than this activity, so callers can check
        // connectivity from any Context.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This is false both when there is no active network (null) and when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so that view should be attached to a window;
        // flags 0 means no special hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void errorDialog(String msg) {
        // A null listener means pressing OK only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", null).show();
    }
}
