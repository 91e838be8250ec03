/*
 * Shows the signed-in user's avatar full screen on a black background, scaled to fit. The whole
 * screen is a single ImageView, so a tap anywhere finishes the activity. GlideImageLoader loads
 * the image from the avatar value in the shared user info, read when the screen is created.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentalor.stock.utils.GlideImageLoader;
import com.yx.basic.common.SingleManager;

/** The user's avatar full screen; a tap closes it. */
public class AvatarViewActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AvatarViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        GlideImageLoader.loadImage(this, SingleManager.getUserInfo().getAvatar(), image);
    }
}
