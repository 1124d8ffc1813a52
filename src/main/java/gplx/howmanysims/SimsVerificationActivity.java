/*
 * Takes a 13-character CNIC, fetches a page for it on a background task and fills five carrier SIM
 * counts from that page. onCreate sets up the banner ad, the views and the listeners. A text
 * watcher colours the CNIC field while typing, and the check button validates the input before
 * starting AsyncTaskRunner. The background step builds the request URL from string resources, the
 * device Wi-Fi address and the CNIC. The UI step then either parses the returned HTML into the
 * count views or, when nothing came back, opens SimsVerificationWebActivity with the CNIC and the
 * address.
 */
package gplx.howmanysims;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SimsVerificationActivity extends AuthParentActivity implements View.OnClickListener {

    private Button btnCheck;
    private TextView tvUfoneSimCount, tvMobilinkSimCount, tvWaridSimCount, tvZongSimCount, tvTelenorCount;
    /**
     * Set by emptyValidation to the first check that failed, and shown as a toast when it returns
     * false.
     */
    private String emptyFieldMsg = "";
    private EditText etCnic;
    /**
     * Static and shared between threads: reset and filled in doInBackground, then read in
     * onPostExecute to pass to the web activity.
     */
    public static String IP = "";
    private AdView adViewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        loadBannerAd();
        loadUI();
        listeners();
    }

    /**
     * Any exception is swallowed; if it happens before the assignment, adViewBottom stays null,
     * which the lifecycle methods check for.
     */
    private void loadBannerAd() {
        try {
            MobileAds.initialize(SimsVerificationActivity.this, getResources().getString(R.string.banner_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            adViewBottom = findViewById(R.id.adViewBottomId);
            adViewBottom.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    private void loadUI() {
        btnCheck = findViewById(R.id.btnCheckId);
        tvUfoneSimCount = findViewById(R.id.tvUfoneSimCountId);
        tvMobilinkSimCount = findViewById(R.id.tvMobilinkSimCountId);
        tvWaridSimCount = findViewById(R.id.tvWaridSimCountId);
        tvZongSimCount = findViewById(R.id.tvZongSimCountId);
        tvTelenorCount = findViewById(R.id.tvTelenorCountId);
        etCnic = findViewById(R.id.etCnicId);

        applyRegularFont(etCnic);
    }

    private void listeners() {
        btnCheck.setOnClickListener(this);
        etCnic.addTextChangedListener(new GenericTextWatcher(etCnic));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckId:
                if (emptyValidation()) {
                    // A new runner is made on each click because an AsyncTask instance can execute
                    // only once; the CNIC text becomes params[0].
                    AsyncTaskRunner runner = new AsyncTaskRunner();
                    runner.execute(etCnic.getText().toString());
                } else {
                    showToast(emptyFieldMsg);
                }
                break;
        }
    }

    /**
     * Checks run in order and the first failure decides the message: "" asks for a CNIC, "12345"
     * asks for a complete one, and only 13 or more characters reach the network check. There is no
     * upper length limit, so 14 characters pass.
     */
    private boolean emptyValidation() {
        boolean rv = false;
        String cnic = etCnic.getText().toString();
        if (cnic.equals("")) {
            emptyFieldMsg = "Please provide your CNIC";
        } else if (cnic.length() < 13) {
            emptyFieldMsg = "Please provide complete CNIC";
        } else if (!haveNetworkConnection(SimsVerificationActivity.this)) {
            emptyFieldMsg = "No internet connection";
        } else {
            rv = true;
        }
        return rv;
    }

    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Empty text skips the switch, so the field keeps whatever colour the previous edit
            // gave it.
            if (!text.equals("") && !text.isEmpty()) {
                switch (view.getId()) {
                    case R.id.etCnicId:
                        // At 12 characters the text is red; at 13 or more it turns black and the
                        // keyboard is hidden, which repeats on every further edit.
                        if (text.length() < 13) {
                            etCnic.setTextColor(Color.parseColor("#ff0000"));
                        } else {
                            etCnic.setTextColor(Color.parseColor("#000000"));
                            hideSoftKeyboard(getWindow().getDecorView());
                        }
                        break;
                }
            }
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp = "";

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so the value is always set by this run, either from Wi-Fi or from the
            // fallback resource.
            SimsVerificationActivity.IP = "";
            // get phone ip address
            try {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(
                        WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                int ipAddress = wifiInf.getIpAddress();
                IP = Formatter.formatIpAddress(ipAddress);
            } catch (Exception e) {
                e.printStackTrace();
                // Used when the Wi-Fi lookup throws, so the URL still gets an address.
                IP = getString(R.string.ip);
            }
            String url;
            try {
                // The URL is the url resource, then the address, then "&", then the part resource,
                // then the CNIC.
                url = getString(R.string.url) + SimsVerificationActivity.IP + "&" + getString(R.string.part) + params[0];
                // param[0] is cnic
                Document doc = Jsoup.connect(url).get();
                // If building or fetching fails, resp keeps its previous value, empty on a new
                // task, which opens the web activity.
                resp = doc.html();
            } catch (Exception e) {
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception from parsing or from updating views is printed, and views that were
            // already set keep their new text.
            try {
                // These locals exist only for the all-zero check after the loop.
                String jaz = "", zong = "", telenor = "", warid = "", ufone = "";
                // Dismissed before either branch, so the dialog closes whether the page or the web
                // activity follows.
                progressDialog.dismiss();
                // All three tests mean the same thing: the background step returned nothing.
                if (result.equalsIgnoreCase("") || result.isEmpty() || result.length() < 1) {
                    Intent intent = new Intent(SimsVerificationActivity.this, SimsVerificationWebActivity.class);
                    intent.putExtra("CNIC", etCnic.getText().toString());
                    intent.putExtra("IP", IP);//send ip address to web activity
                    SimsVerificationActivity.this.startActivity(intent);
                } else {
                    Document doc = Jsoup.parse(result, getString(R.string.format));
                    // i counts matched elements from 1, and only even positions are read. With ten
                    // matches, the 2nd goes to Mobilink, the 4th to Telenor, the 6th to Ufone, the
                    // 8th to Zong and the 10th to Warid. Odd positions and anything past the 10th
                    // are ignored.
                    int i = 0;
                    Elements infoMain = doc.select(getString(R.string.query));
                    for (Element info : infoMain) {
                        String txt = info.text();
                        i++;
                        if (i == 2) {
                            jaz = txt;
                            tvMobilinkSimCount.setText(txt + " SIM");
                        }
                        if (i == 4) {
                            telenor = txt;
                            tvTelenorCount.setText(txt + " SIM");
                        }
                        if (i == 6) {
                            ufone = txt;
                            tvUfoneSimCount.setText(txt + " SIM");
                        }
                        if (i == 8) {
                            zong = txt;
                            tvZongSimCount.setText(txt + " SIM");
                        }
                        if (i == 10) {
                            warid = txt;
                            tvWaridSimCount.setText(txt + " SIM");
                        }
                    }
                    // The dialog appears only when all five are exactly "0". With fewer than ten
                    // matches, some values stay "" and the dialog is skipped.
                    if (jaz.equalsIgnoreCase("0") && zong.equalsIgnoreCase("0") && telenor.equalsIgnoreCase("0") && warid.equalsIgnoreCase("0") && ufone.equalsIgnoreCase("0")) {
                        errorDialog("No SIM is registered on this CNIC. Please make sure you have entered correct CINC.");
                    }
                    // Shown on every parsed result, whether or not the error dialog appeared.
                    displayInterstitialAds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; onPostExecute closes it.
            progressDialog = ProgressDialog.show(SimsVerificationActivity.this, "Please wait...", "");
        }
    }


    //////////////////////activity life cycle////////////////////////////
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it. The null checks
        // cover a failed loadBannerAd.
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
