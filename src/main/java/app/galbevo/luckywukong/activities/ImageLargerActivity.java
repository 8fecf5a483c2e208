/*
 * Full-size image screen: the title extra is shown as text, and Picasso loads the image extra only
 * when it is present and non-empty; otherwise the ImageView stays as the layout defines it.
 */
package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.helpers.TextHelper;

import com.squareup.picasso.Picasso;

/**
 * Shows one winner's image at full size with its text, from the "image" and "title" extras that
 * NewsDetailActivity puts.
 */
public class ImageLargerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_larger);

        String image = getIntent().getStringExtra("image");
        ((TextView) findViewById(R.id.tv_image_title)).setText(getIntent().getStringExtra("title"));
        if (image != null && !TextHelper.isTextEmpty(image)) {
            // Picasso loads the image asynchronously and sets it on the view when it arrives.
            Picasso.with(this).load(image).into((ImageView) findViewById(R.id.iv_image_larger));
        }
    }
}
