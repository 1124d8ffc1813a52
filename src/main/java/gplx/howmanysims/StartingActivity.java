/*
 * Home screen with three tappable tiles: one opens SimsVerificationActivity, one shares a Play
 * Store link to this package, and one calls the inherited rateApp. onCreate loads the bottom
 * banner, binds the tiles to this activity as click listener, and then calls
 * displayInterstitialAds on every creation. The banner follows the activity's pause, resume and
 * destroy calls.
 */
package gplx.howmanysims;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class StartingActivity extends AuthParentActivity implements View.OnClickListener {

    private RelativeLayout rlContVerify;
    private RelativeLayout rlContShare;
    private RelativeLayout rlContRate;
    private AdView adViewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        loadBannerAd();
        loadUI();
        listeners();
        displayInterstitialAds();
    }

    private void loadUI() {
        rlContVerify = findViewById(R.id.rlContVerifyId);
        rlContShare = findViewById(R.id.rlContShareId);
        rlContRate = findViewById(R.id.rlContRateId);
    }

    /**
     * Same pattern as the verification screen: exceptions are swallowed, leaving adViewBottom null
     * if the failure comes before the assignment.
     */
    private void loadBannerAd() {
        try {
            MobileAds.initialize(StartingActivity.this, getResources().getString(R.string.banner_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            adViewBottom = findViewById(R.id.adViewBottomId);
            adViewBottom.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    private void listeners() {
        rlContVerify.setOnClickListener(this);
        rlContShare.setOnClickListener(this);
        rlContRate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlContVerifyId:
                startActivity(new Intent(this, SimsVerificationActivity.class));
                break;
            case R.id.rlContShareId:
                // The link is built from getPackageName, so it follows the installed package. The
                // parsed Uri is joined to the message through its string form.
                String msg = "Check how many sims registered on your CNIC.\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                shareText("Verify Sims", msg);
                break;
            case R.id.rlContRateId:
                rateApp();
                break;
        }
    }

    ////////////////////////////// activity life cycle ///////////////////////////
    public void onPause() {
        // The banner is paused before the superclass call and destroyed before super.onDestroy.
        // The null checks cover a banner that never loaded.
        if (adViewBottom != null) {
            adViewBottom.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adViewBottom != null) {
            adViewBottom.resume();
        }
    }

    public void onDestroy() {
        if (adViewBottom != null) {
            adViewBottom.destroy();
        }
        super.onDestroy();
    }
}
