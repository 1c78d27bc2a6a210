/*
 * Shows the bitmap held in ImageEditing.firstBitmap and offers a share button that sends the file
 * at ImageEditing.savedPath as a JPEG stream. Both values are static fields read when the activity
 * is created or the button is tapped, so they must be set by then.
 */
package com.ixritra.blenderphoto.blender.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixritra.blenderphoto.blender.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(ImageEditing.firstBitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditing.savedPath)));
                // createChooser shows the app picker on every tap instead of using a saved
                // default.
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
