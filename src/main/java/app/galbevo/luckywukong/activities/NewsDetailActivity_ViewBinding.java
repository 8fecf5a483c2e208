/*
 * Binds NewsDetailActivity's toolbar, news image, video player, content text, image/video
 * ScrollView and winner image grid by id, and nulls them again in unbind(). The one-argument
 * constructor searches the window's decor view, so the content view must be set first. Each lookup
 * throws on a missing id or a view of another class, naming the field. target is cleared before
 * the fields, so only the first unbind() succeeds.
 */
package app.galbevo.luckywukong.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
    // The layout must declare this view as JZVideoPlayerStandard or a subclass, or the type check
    // here throws.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoview_news, "field 'videoPlayer'", JZVideoPlayerStandard.class);
    target.tvNewsContent = Utils.findRequiredViewAsType(source, R.id.tv_news_content, "field 'tvNewsContent'", TextView.class);
    // layout_image_video must itself be a ScrollView, not a layout placed inside one.
    target.layoutImageVideo = Utils.findRequiredViewAsType(source, R.id.layout_image_video, "field 'layoutImageVideo'", ScrollView.class);
    target.gvWinnerImages = Utils.findRequiredViewAsType(source, R.id.gv_winner_images, "field 'gvWinnerImages'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivNews = null;
    target.videoPlayer = null;
    target.tvNewsContent = null;
    target.layoutImageVideo = null;
    target.gvWinnerImages = null;
  }
}
