/*
 * Shows pictures as full-screen pages in a horizontal RecyclerView built in code, with no layout
 * file. start turns the given items into strings and passes them with a start index. onCreate
 * reads them back, creates one ImageView page per item and loads each picture with
 * GlideImageLoader when its page is bound.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pictures (paths or URLs), swiped one at a time, opened at the tapped one; a tap closes. */
public class PhotoViewActivity extends AppCompatActivity {
    private static final String KEY_PICTURES = "key_pictures";
    private static final String KEY_POSITION = "key_position";

    public static void start(Activity activity, List<?> pictures, int position) {
        ArrayList<String> list = new ArrayList<>();
        // String.valueOf accepts any element, e.g. a File becomes its path; a null element becomes
        // the text "null".
        for (Object p : pictures) list.add(String.valueOf(p));
        activity.startActivity(new Intent(activity, PhotoViewActivity.class)
                .putStringArrayListExtra(KEY_PICTURES, list).putExtra(KEY_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> pictures = getIntent().getStringArrayListExtra(KEY_PICTURES);
        // Without the extra the list is empty, and the screen shows only the black background.
        if (pictures == null) pictures = new ArrayList<>();
        final List<String> items = pictures;
        RecyclerView pager = new RecyclerView(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper stops each swipe on a whole page, so one picture at a time fills the
        // screen.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page closes the screen on tap, so no separate close button is needed.
                image.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Pages are recycled, so each bind loads the picture for its own position into the
                // reused view.
                GlideImageLoader.loadImage(PhotoViewActivity.this, items.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        setContentView(pager);
        // Jumps without animation to the tapped picture; a missing extra starts at the first page.
        pager.scrollToPosition(getIntent().getIntExtra(KEY_POSITION, 0));
    }
}
