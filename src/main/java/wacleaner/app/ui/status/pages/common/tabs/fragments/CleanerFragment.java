/*
 * Lists the subfolders of a messaging app's media folder, each with how many files it holds and
 * their total size, and deletes a folder's files after the user confirms. newInstance stores the
 * app choice in the fragment arguments. onCreateView builds the list and calls showMediaFolders,
 * which finds the folder through mediaDir and counts each subfolder with countFiles. After a
 * confirmed delete, countFiles runs in delete mode and the list is rebuilt.
 */
package wacleaner.app.ui.status.pages.common.tabs.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Arrays;

import sharechat.video.downloader.nowatermark.R;

public class CleanerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView; showMediaFolders relies on it, so it must not run before the view
     * exists.
     */
    private ListView listMedia;

    // param1 is the app whose media is cleaned: "wa" for WhatsApp, "wb" for WhatsApp Business
    public static CleanerFragment newInstance(String param1, String param2) {
        CleanerFragment fragment = new CleanerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cleaner, container, false);
        listMedia = view.findViewById(R.id.listMedia);
        // The empty view replaces the list whenever no subfolder is found, for example when the
        // media folder is absent.
        listMedia.setEmptyView(view.findViewById(R.id.txtNoMedia));
        showMediaFolders();
        return view;
    }

    private File mediaDir() {
        File root = Environment.getExternalStorageDirectory();
        // Only "wb" picks the business folders; any other value, including null, uses the standard
        // ones.
        boolean business = "wb".equals(requireArguments().getString(ARG_PARAM1));
        String app = business ? "WhatsApp Business" : "WhatsApp";
        // The folder under Android/media is tried first. If it is not a directory, the older path
        // directly under the storage root is returned, even if that path is missing too.
        File media = new File(root, "Android/media/" + (business ? "com.whatsapp.w4b/" : "com.whatsapp/") + app + "/Media");
        return media.isDirectory() ? media : new File(root, app + "/Media");
    }

    private void showMediaFolders() {
        // listFiles returns null when the folder is missing or unreadable, and that null becomes
        // an empty list here.
        File[] found = mediaDir().listFiles(File::isDirectory);
        File[] folders = found == null ? new File[0] : found;
        // Sorting by path gives a fixed order, so a row's position picks the same folder as
        // folders[position] in the click handler.
        Arrays.sort(folders);
        String[] rows = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            long[] files = countFiles(folders[i], false);
            // files[0] is the count and files[1] the byte total; for example, two 1500-byte files
            // give 2 and 3000, which Formatter shortens for display.
            rows[i] = getString(R.string.media_folder, folders[i].getName(), files[0], Formatter.formatShortFileSize(requireContext(), files[1]));
        }
        listMedia.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // The listener captures this call's folders array; each redraw sets a new adapter and a
        // new listener, so clicks always use the current list.
        listMedia.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.delete_files, folders[position].getName()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Deletes files only and leaves the subfolders in place, so after the redraw
                    // the row stays and shows what could not be deleted.
                    countFiles(folders[position], true);
                    showMediaFolders();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }

    // the number and bytes of the files under a folder; with delete, of those that could not be deleted
    private static long[] countFiles(File folder, boolean delete) {
        // Nested folders are walked recursively and their totals added in; folders themselves are
        // never counted or deleted.
        long[] total = new long[2];
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                long[] inner = countFiles(file, delete);
                total[0] += inner[0];
                total[1] += inner[1];
            } else if (!delete || !file.delete()) {
                total[0]++;
                total[1] += file.length();
            }
        }
        return total;
    }
}
