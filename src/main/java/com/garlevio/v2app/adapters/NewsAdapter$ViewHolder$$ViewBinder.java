package com.garlevio.v2app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

/**
 * Fills tvTitle, tvDate and tvTag from their ids in the row. findRequiredView fails if an id is
 * missing.
 */
public class NewsAdapter$ViewHolder$$ViewBinder<T extends NewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_news, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title_news, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
  }

  /**
   * Drops every reference so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.tvTag = null;
  }
}
