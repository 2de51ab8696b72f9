package io.inspace.lappsy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.inspace.lappsy.R;

/**
 * Shown once, on the first visit to the camera: says how to make a story; the button closes it.
 */
public class CameraTutorialActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_tutorial);
        findViewById(R.id.activity_camera_tutorial_close_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
