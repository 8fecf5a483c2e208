/*
 * Shows one news item passed as a serializable "news" extra and picks its layout from the post
 * type. WINNER posts hide the scroll area and show a grid of winner entries, each opening
 * ImageLargerActivity with its image and text. VIDEO posts set up the video player with an
 * optional thumbnail, and IMAGE posts load the picture into the image view. onBackPressed and
 * onPause check the same post type, so the shared video player is only unwound for video items.
 */
package app.galbevo.luckywukong.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.WinnerGridAdapter;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.TextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;

public class NewsDetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.videoview_news)
    JZVideoPlayerStandard videoPlayer;
    @BindView(R.id.tv_news_content)
    TextView tvNewsContent;
    @BindView(R.id.layout_image_video)
    ScrollView layoutImageVideo;
    @BindView(R.id.gv_winner_images)
    GridView gvWinnerImages;

    /**
     * Read once in onCreate; onBackPressed and onPause rely on it being set before they run.
     */
    private NewsEntity.ChildNewsEntity newsEntity;
    private Bundle bundle;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);
        bundle = getIntent().getExtras();
        newsEntity = (NewsEntity.ChildNewsEntity) bundle.getSerializable("news");
        position = bundle.getInt("position");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(newsEntity.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The post type is compared case-sensitively. A type other than WINNER, VIDEO or IMAGE
        // shows the scroll area with no image, video or text set.
        if (newsEntity.getPost().equals("WINNER")) {
            layoutImageVideo.setVisibility(View.GONE);
            gvWinnerImages.setVisibility(View.VISIBLE);

            WinnerGridAdapter winnerGridAdapter = new WinnerGridAdapter(this, newsEntity.getWinnerText());
            gvWinnerImages.setAdapter(winnerGridAdapter);

            gvWinnerImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(NewsDetailActivity.this, ImageLargerActivity.class);
                    i.putExtra("image", newsEntity.getWinnerText().get(position).getImage());
                    i.putExtra("title", newsEntity.getWinnerText().get(position).getText());
                    startActivity(i);
                }
            });
        } else {
            layoutImageVideo.setVisibility(View.VISIBLE);
            gvWinnerImages.setVisibility(View.GONE);

            if (newsEntity.getPost().equals("VIDEO")) {
                ivNews.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(newsEntity.getVideoLink(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, newsEntity.getTitle());
                // Thumbnail loading is skipped for a null or empty image link, which leaves the
                // player's thumbnail view untouched.
                if (newsEntity.getImage() != null && !TextHelper.isTextEmpty(newsEntity.getImage())) {
                    Picasso.with(this).load(newsEntity.getImage()).into(videoPlayer.thumbImageView);
                }
                tvNewsContent.setText(newsEntity.getText());
            } else if (newsEntity.getPost().equals("IMAGE")) {
                ivNews.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                if (newsEntity.getImage() != null && !TextHelper.isTextEmpty(newsEntity.getImage())) {
                    Picasso.with(this).load(newsEntity.getImage()).into(ivNews);
                }
                tvNewsContent.setText(newsEntity.getText());
            }
        }

        // Runs after setContentView so the fab id can be found in the inflated layout.
        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }

    @Override
    public void onBackPressed() {
        // Let the video player leave fullscreen first
        if (newsEntity.getPost().equals("VIDEO")) {
            // backPress returns true when the player used the press itself, and then the activity
            // stays open; otherwise the normal back handling closes it.
            if (JZVideoPlayer.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsEntity.getPost().equals("VIDEO")) {
            // Releases every player the video library holds, so playback stops while the screen is
            // not in the foreground.
            JZVideoPlayer.releaseAllVideos();
        }
    }
}
