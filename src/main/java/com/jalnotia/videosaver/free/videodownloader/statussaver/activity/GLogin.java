/*
 * Shows a sign-in button that starts the Google sign-in flow. When that flow returns, the code
 * stores the account's email and a logged-in flag in PrefsManager and moves on to the dashboard.
 * The client is built in onCreate and must exist before the button can be tapped. onActivityResult
 * picks out the answer by request code. Any sign-in failure only shows a toast and leaves this
 * screen open.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ConnectionUtils;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import sharechat.video.downloader.nowatermark.R;

public class GLogin extends BaseActivity {
    /**
     * Request code that ties the sign-in intent to its result; results with any other code are
     * passed over.
     */
    private static final int RC_SIGN_IN = 100;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glogin);
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Asks for the email scope so that account.getEmail() below has a value to store.
        builder.requestEmail();
        googleSignInClient = GoogleSignIn.getClient(this, builder.build());

        findViewById(R.id.btnGoogleSignIn).setOnClickListener(v -> startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN)
            return;
        try {
            // getResult throws ApiException when the returned intent carries a failure status, and
            // that lands in the catch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            PrefsManager.getInstance(this).setUserEmail(account.getEmail());
            PrefsManager.getInstance(this).setLoginStatus(true);
            // Both preferences are written before the dashboard starts; finish removes this screen
            // so that back does not return to it.
            startActivity(new Intent(this, NewDashboardActivity.class));
            finish();
        } catch (ApiException e) {
            new ConnectionUtils(this).showToast(getString(R.string.sign_in_failed));
        }
    }
}
