/*
 * Dashboard screen that inflates its layout and wires one button, btnCleaner, to start
 * WhatsappCleanerActivity on top of it.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;

import sharechat.video.downloader.nowatermark.R;

public class NewDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        findViewById(R.id.btnCleaner).setOnClickListener(v -> startActivity(new Intent(this, WhatsappCleanerActivity.class)));
    }
}
