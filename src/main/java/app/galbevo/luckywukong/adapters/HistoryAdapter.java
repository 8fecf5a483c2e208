/*
 * Renders a list of transactions as rows of R.layout.view_deposit_item. getCount and getView both
 * read the list from transactionEntity.getValue(), and updateData swaps in a new entity and asks
 * the list to redraw. Each row shows the credit after "RM ", the formatted insert date, the game
 * name fixed at construction, a status label and colour, the remark and an approval icon. The
 * viewHolder field is shared scratch state that every getView call reassigns before using it.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.TransactionEntity;
import app.galbevo.luckywukong.helpers.DateHelper;

/**
 * A list adapter for history list.
 */

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder;
    private TransactionEntity transactionEntity;
    private String game;

    public HistoryAdapter(Context context, String game){
        this.context = context;
        // A fresh entity is created so the field is not null before updateData is first called.
        this.transactionEntity = new TransactionEntity();
        this.game = game;
    }

    @Override
    public int getCount() {
        return transactionEntity.getValue().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
        // inflated and tagged. The assignment inside the condition is what sets viewHolder in the
        // reuse case, so the binding work runs once per inflated row.
        if (view == null || (viewHolder = (ViewHolder)view.getTag()) == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_deposit_item,null);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.tvAmount.setText("RM " + transactionEntity.getValue().get(position).getCredit());

        viewHolder.tvDate.setText(DateHelper.getNewsDate(transactionEntity.getValue().get(position).getInsertDate()));

        viewHolder.tvGame.setText(game);
        // Maps status "Y" to approved and "N" to rejected; any other value, such as "P", shows
        // pending. getStatus() must not return null, because equals is called on it.
        viewHolder.tvStatus.setText(transactionEntity.getValue().get(position).getStatus().equals("Y") ? context.getResources().getString(R.string.approved) : (transactionEntity.getValue().get(position).getStatus().equals("N") ? context.getResources().getString(R.string.rejected) : context.getResources().getString(R.string.pending)));
        // The colour follows the same three-way split: green for "Y", red for "N" and orange for
        // everything else.
        viewHolder.tvStatus.setTextColor(transactionEntity.getValue().get(position).getStatus().equals("Y") ? context.getResources().getColor(android.R.color.holo_green_dark) : (transactionEntity.getValue().get(position).getStatus().equals("N") ? context.getResources().getColor(android.R.color.holo_red_dark) : context.getResources().getColor(android.R.color.holo_orange_dark)));
        viewHolder.tvRemark.setText(transactionEntity.getValue().get(position).getRemark());

        // Visibility is set in both branches because a recycled row keeps the icon state of the
        // row it last showed. INVISIBLE keeps the icon's space, so the row layout does not shift.
        if (transactionEntity.getValue().get(position).getStatus().equals("Y")){
            viewHolder.ivApproved.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivApproved.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * The entity is kept by reference, and notifyDataSetChanged makes the list call getCount and
     * getView again with it.
     */
    public void updateData(TransactionEntity data){
        this.transactionEntity = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the six row views, which ButterKnife binds from the inflated row once per
     * construction.
     */
    static class  ViewHolder{
        @BindView(R.id.tv_amount) TextView tvAmount;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.tv_game) TextView tvGame;
        @BindView(R.id.tv_status) TextView tvStatus;
        @BindView(R.id.tv_remark) TextView tvRemark;
        @BindView(R.id.iv_approved) ImageView ivApproved;

        public ViewHolder(View item){
            ButterKnife.bind(this, item);
        }
    }
}
