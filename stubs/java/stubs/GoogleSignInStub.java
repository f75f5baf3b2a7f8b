/*
 * Stand-in for the host's part of Google sign-in (Play services), which isn't on this machine.
 * Runs and tests answer the app's sign-in intent with answer(): an account for the given email,
 * stored first as Play services stores it, so that GoogleSignIn.getLastSignedInAccount sees it.
 */
package stubs;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.zbn;

import java.lang.reflect.Field;

public class GoogleSignInStub {
    public static Intent answer(Context context, String email) throws IllegalAccessException {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, options);
        forgetInstance(zbn.class); // the library's cache of the stored account
        return new Intent().putExtra("googleSignInAccount", account);
    }

    // drops the instance that a class keeps of itself, as a new process starts without it
    public static void forgetInstance(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields())
            if (field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
    }
}
