/*
 * Adapts a RankingEntity's ranking list to list rows. updateData swaps in a whole reply and asks
 * the list to redraw, getCount reports the list's size, and getView fills a new or recycled
 * item_ranking row for each position. Until the first updateData, or when the reply has no list,
 * the count is zero, so the list never asks getItem or getView for a row.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.RankingEntity;

import com.squareup.picasso.Picasso;

/**
 * Weekly ranking rows, each showing the rank icon and the player. Shows no rows until updateData.
 */
public class RankingListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until updateData is called, and replaced rather than merged on each call.
     */
    private RankingEntity rankingEntity;

    public RankingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both the entity and its list are checked, so a reply with a null list shows an empty
        // ranking instead of failing.
        return rankingEntity != null && rankingEntity.getRankingList() != null ? rankingEntity.getRankingList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rankingEntity.getRankingList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the list attaches the row itself; later
            // calls reuse convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        }
        RankingEntity.rankingList row = rankingEntity.getRankingList().get(position);
        // Picasso loads the icon asynchronously into the recycled ImageView, replacing any earlier
        // request for that view from its previous position.
        Picasso.with(context).load(row.getRankIcon()).into((ImageView) convertView.findViewById(R.id.iv_rank_icon));
        ((TextView) convertView.findViewById(R.id.tv_player)).setText(row.getPlayer());
        return convertView;
    }

    public void updateData(RankingEntity rankingEntity) {
        this.rankingEntity = rankingEntity;
        // Makes the list call getCount and getView again with the new data.
        notifyDataSetChanged();
    }
}
