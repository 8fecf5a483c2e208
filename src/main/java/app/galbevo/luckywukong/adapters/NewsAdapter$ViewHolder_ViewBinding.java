/*
 * Fills a NewsAdapter row's title, date and tag TextViews from the row view given as source, and
 * nulls them in unbind(). It has only the two-argument constructor, and a second unbind() throws
 * because target is cleared first.
 */
package app.galbevo.luckywukong.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills tvTitle, tvDate and tvTag from their ids in the row and fails if a view is missing.
 */
public class NewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ViewHolder target;

  @UiThread
  public NewsAdapter$ViewHolder_ViewBinding(NewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The title's id is tv_title_news, so a row layout that uses any other id for it fails at this
    // lookup.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_news, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.tvTag = null;
  }
}
