/*
 * Walks the app one screen at a time under Robolectric and records each one. For every activity
 * reached, start waits, prints the visible texts and any new toast, draws the decor view into a
 * PNG named by step number and class, and then follows the activity that screen started. When a
 * screen starts nothing by itself, start taps the first visible button that show found. On GLogin
 * it also hands back a Google sign-in result before reading the next started activity. The loop
 * ends at the first screen that leads nowhere, and NATIVE graphics mode lets draw put real pixels
 * into the bitmap.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.GLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.GoogleSignInStub;

/*
 * Not a test: the README's start command. Runs the app from its launcher activity with the backend
 * stand-in, prints each screen that it reaches and what it shows, saves a PNG of each under
 * target/screens, and taps each screen's button, answering Google sign-in for -Demail (a@b.c).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Creates the folder so the FileOutputStream below can open its file; this does nothing if
        // the folder already exists.
        new File("target/screens").mkdirs();
        Activity screen = launch();
        // shownToastCount is cumulative, so only a rise over this count prints anything, and then
        // only the latest text: a jump from 0 to 2 prints just the second toast.
        int toasts = 0;
        for (int n = 1; screen != null; n++) {
            idle(3000);
            View root = screen.getWindow().getDecorView();
            System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
            Button button = show(root);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Needs a laid-out decor view, because createBitmap rejects a width or height of 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = "target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
            // getNextStartedActivity removes the intent it returns, so checking it before tapping
            // follows a screen that moved on by itself and never replays an old intent.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && button != null) {
                System.out.println("   tap: " + button.getText());
                button.performClick();
                next = shadowOf(screen).getNextStartedActivity();
                // Nothing here handles the sign-in intent that the tap started, so receiveResult
                // delivers the answer to the activity as its result, and whatever that starts
                // becomes the next screen.
                if (screen instanceof GLogin) {
                    String email = System.getProperty("email", "a@b.c");
                    System.out.println("   Google sign-in answers: " + email);
                    shadowOf(screen).receiveResult(next, Activity.RESULT_OK, GoogleSignInStub.answer(screen, email));
                    next = shadowOf(screen).getNextStartedActivity();
                }
            }
            screen = next == null ? null : open(next);
        }
    }

    // prints the texts that a view shows; answers its first button
    private static Button show(View view) {
        // A view that is hidden or has no on-screen area is skipped together with its whole
        // subtree, so its texts are not printed and its buttons cannot be tapped.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
            return null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText().toString().replace("\n", " / "));
        Button button = view instanceof Button ? (Button) view : null;
        // Walks depth-first in child order, checking a view before its children, so with buttons
        // Skip then Login in one layout, Skip is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button inner = show(((ViewGroup) view).getChildAt(i));
            button = button == null ? inner : button;
        }
        return button;
    }
}
