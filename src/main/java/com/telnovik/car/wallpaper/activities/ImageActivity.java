package com.telnovik.car.wallpaper.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Full-screen preview of one image: the nav graph's imageActivity destination, which the viewer's
 * preview button starts with the image's URL in the linkImg argument.
 */
public class ImageActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image view is built in code and is the whole content; black fills whatever the
		// scaled image leaves uncovered.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		setContentView(imageView);
		// A missing linkImg extra gives Glide a null model, which it treats as a failed load, so
		// the view stays black.
		Glide.with(this).load(getIntent().getStringExtra("linkImg")).into(imageView);
	}
}
