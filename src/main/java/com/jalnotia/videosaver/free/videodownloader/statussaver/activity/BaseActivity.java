/*
 * Common parent activity for the app's screens; it adds nothing to AppCompatActivity.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
