package com.evderen.artroncloudpic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evderen.artroncloudpic.R;

/**
 * The about page that the settings open: the title bar over the app's name.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.title)).setText(R.string.about);
    }
}
