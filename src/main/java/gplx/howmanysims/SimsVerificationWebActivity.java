package gplx.howmanysims;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the lookup page for the CNIC and IP that SimsVerificationActivity hands on, when its own
 * fetch gave an empty result.
 */
public class SimsVerificationWebActivity extends AuthParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webViewId);
        webView.loadUrl(getString(R.string.url) + getIntent().getStringExtra("IP") + "&" + getString(R.string.part) + getIntent().getStringExtra("CNIC"));
    }
}
