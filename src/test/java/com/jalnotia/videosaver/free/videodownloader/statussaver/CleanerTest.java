/*
 * Tests the cleaner screen, which each test opens from the dashboard button. One test checks that
 * the tab labels and colours follow the selection and that the toolbar's back arrow finishes the
 * screen. The other checks that folders under the storage root show correct counts, lose their
 * files on a confirmed delete, and give way to the empty message when there are none.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.NewDashboardActivity;
import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.WhatsappCleanerActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import sharechat.video.downloader.nowatermark.R;

public class CleanerTest extends AppTestBase {

    /**
     * Builds the dashboard, taps its cleaner button and builds the activity it started. The 100 ms
     * idle lets posted work, such as creating the pager's fragments, run before the views are
     * read.
     */
    private static AppCompatActivity openCleaner() throws Exception {
        Activity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnCleaner).performClick();
        AppCompatActivity cleaner = (AppCompatActivity) next(dashboard);
        idle(100);
        return cleaner;
    }

    @Test
    public void dashboardOpensTheCleanerWhoseTabsFollowTheSelectionAndBackArrowCloses() throws Exception {
        AppCompatActivity cleaner = openCleaner();
        // The cast only shows that an AppCompatActivity came back; this line checks that it is the
        // cleaner itself.
        assertTrue(cleaner instanceof WhatsappCleanerActivity);
        TabLayout tabs = cleaner.findViewById(R.id.tabWaStatus);
        TextView wa = (TextView) tabs.getTabAt(0).getCustomView();
        TextView wb = (TextView) tabs.getTabAt(1).getCustomView();
        // The colours are read from the app's resources, so the test still passes if the palette
        // changes.
        int selected = ContextCompat.getColor(cleaner, R.color.tabSelectedIconColor);
        int unselected = ContextCompat.getColor(cleaner, R.color.tabUnselectedIconColor);
        assertEquals("Whatsapp", wa.getText().toString());
        assertEquals("Whatsapp Business", wb.getText().toString());
        // Tab 0 starts selected; selecting tab 1 must swap both text colours.
        assertEquals(selected, wa.getCurrentTextColor());
        assertEquals(unselected, wb.getCurrentTextColor());
        tabs.getTabAt(1).select();
        assertEquals(unselected, wa.getCurrentTextColor());
        assertEquals(selected, wb.getCurrentTextColor());

        // The back arrow is found as an ImageButton child of the toolbar; every such child is
        // clicked, and that must finish the activity.
        ViewGroup toolbar = cleaner.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void cleanerTabsListDeleteAndSayWhenNoMedia() throws Exception {
        // Uses the older path directly under the storage root; the Android/media path is absent,
        // so mediaDir falls back to this one.
        File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
        // Puts two files in Images and one nested under Video/Sent, each 1500 bytes, so the counts
        // must include nested folders.
        File[] files = {new File(media, "WhatsApp Images/a.jpg"), new File(media, "WhatsApp Images/b.jpg"), new File(media, "WhatsApp Video/Sent/c.mp4")};
        for (File file : files) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[1500]);
        }
        AppCompatActivity cleaner = openCleaner();
        // The fragments are in tab order: index 0 is the standard tab and index 1 the business
        // tab.
        View wa = cleaner.getSupportFragmentManager().getFragments().get(0).getView();
        View wb = cleaner.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = wa.findViewById(R.id.listMedia);
        // Rows are sorted, so Images comes before Video; 2 × 1500 = 3000 bytes and 1 × 1500 = 1500
        // bytes.
        assertEquals("WhatsApp Images\n2 files, " + Formatter.formatShortFileSize(cleaner, 3000), list.getItemAtPosition(0));
        assertEquals("WhatsApp Video\n1 files, " + Formatter.formatShortFileSize(cleaner, 1500), list.getItemAtPosition(1));

        // Clicking row 0 opens the confirm dialog; pressing OK deletes the files and redraws the
        // list.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Only the Images files are removed; c.mp4 in the other folder is untouched.
        assertFalse(files[0].exists() || files[1].exists());
        assertTrue(files[2].exists());
        // The folder stays listed after its files are gone, now with 0 files and 0 bytes.
        assertEquals("WhatsApp Images\n0 files, " + Formatter.formatShortFileSize(cleaner, 0), list.getItemAtPosition(0));

        // The business tab finds no folder, so its list is empty and its empty view shows, while
        // the standard tab's empty view stays hidden.
        assertEquals(0, ((ListView) wb.findViewById(R.id.listMedia)).getCount());
        assertEquals(View.VISIBLE, wb.findViewById(R.id.txtNoMedia).getVisibility());
        assertEquals(View.GONE, wa.findViewById(R.id.txtNoMedia).getVisibility());
    }
}
