/*
 * Shows a fixed list of winners in a grid. The list is given once in the constructor, and each
 * cell is an item_winner_grid view: its caption comes from the winner's text, and Picasso loads
 * its picture when the winner has an image address. Cells are recycled, so getView sets the
 * caption again for every position.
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
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.TextHelper;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The winners of a WINNER news post, each cell a picture with its caption.
 */
public class WinnerGridAdapter extends BaseAdapter {

    private Context context;
    private List<NewsEntity.WinnerText> winners;

    public WinnerGridAdapter(Context context, List<NewsEntity.WinnerText> winners) {
        this.context = context;
        // Kept by reference, and the adapter has no update method, so a change to this list shows
        // only when the grid redraws.
        this.winners = winners;
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_winner_grid, parent, false);
        }
        NewsEntity.WinnerText winner = winners.get(position);
        ((TextView) view.findViewById(R.id.tv_winner_text)).setText(winner.getText());
        // A null image address and an empty one both skip the load, so no request is made for a
        // winner without a picture.
        if (winner.getImage() != null && !TextHelper.isTextEmpty(winner.getImage())) {
            Picasso.with(context).load(winner.getImage()).into((ImageView) view.findViewById(R.id.iv_winner));
        }
        return view;
    }
}
