/*
 * Renders news items as rows of R.layout.item_news, each showing a title, a formatted insert date
 * and a coloured tag chosen by the item's type. getCount and getView read the same list field, and
 * updateNews replaces that list and triggers a redraw. Recycled rows are recognised by their
 * ViewHolder tag, and the shared viewHolder field is reassigned on every getView call.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for news list.
 */

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder;
    private List<NewsEntity.ChildNewsEntity> newsEntity;

    public NewsAdapter(Context context){
        this.context = context;
        // Starting with an empty list makes getCount return 0 until updateNews supplies data.
        this.newsEntity = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return newsEntity.size();
    }

    @Override
    public Object getItem(int i) {
        return newsEntity;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates and tags a new row only when no recycled row with a ViewHolder tag is
        // available; otherwise the condition's assignment reuses that row's holder.
        if (view == null || (viewHolder = (ViewHolder)view.getTag()) == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_news,null);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.tvTitle.setText(newsEntity.get(position).getTitle());
        viewHolder.tvDate.setText(DateHelper.getNewsDate(newsEntity.get(position).getInsertDate()));

        // The type picks the tag text and background: "NEWS", "SYSTEM" or "EVENTS". For any other
        // type no branch runs, and tvTag keeps whatever a recycled row last showed. getType() must
        // not be null.
        if (newsEntity.get(position).getType().equals("NEWS")){
            viewHolder.tvTag.setText(context.getResources().getString(R.string.news_news));
            viewHolder.tvTag.setBackgroundResource(R.drawable.news_color);
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if (newsEntity.get(position).getType().equals("SYSTEM")){
            viewHolder.tvTag.setText(context.getResources().getString(R.string.system_news));
            viewHolder.tvTag.setBackgroundResource(R.drawable.system_color);
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if (newsEntity.get(position).getType().equals("EVENTS")){
            viewHolder.tvTag.setText(context.getResources().getString(R.string.events_news));
            viewHolder.tvTag.setBackgroundResource(R.drawable.events_color);
            // Only EVENTS tags use black text; the other two use white.
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

        return view;
    }

    /**
     * The given list is stored by reference, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void updateNews(List<NewsEntity.ChildNewsEntity> news){
        this.newsEntity = news;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        @BindView(R.id.tv_title_news) TextView tvTitle;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.tv_tag) TextView tvTag;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
