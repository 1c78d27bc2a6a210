/*
 * Shows the splash layout and opens the ImageEditing editor when the start view is tapped; the
 * splash does not finish itself, so it stays beneath the editor.
 */
package com.ixritra.blenderphoto.blender.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixritra.blenderphoto.blender.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, ImageEditing.class));
            }
        });
    }
}
