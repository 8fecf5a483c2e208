/*
 * Adapts a list of banks for a spinner-style list, showing each bank's image and the first
 * colon-separated part of its title. It also exposes each bank's value as a string ID for the
 * selected position. Rows are recycled through a tagged ViewHolder, and updateBanks replaces the
 * data and redraws.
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
import app.galbevo.luckywukong.entities.CommonBankEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<CommonBankEntity> bankEntities;
    private ViewHolder viewHolder;

    public BankSpinnerAdapter(Context context) {
        this.context = context;
        this.bankEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return bankEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Turns the bank's integer value into text, so a value of 7 becomes "7"; an index outside the
     * list throws.
     */
    public String getBankID(int i) {
        return "" + bankEntities.get(i).getValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row only when it carries a holder tag; otherwise it inflates and tags
        // a new row.
        if (view == null || view.getTag() == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.view_bank_list, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CommonBankEntity bankEntity = bankEntities.get(i);
        Picasso.with(context).load(bankEntity.getMobile_image()).into(viewHolder.ivBank);

        // Only the text before the first colon is shown; a title with no colon is shown whole.
        String[] bankDetails = bankEntity.getTitle().split(":");
        viewHolder.tvBankType.setText(bankDetails[0].trim());
        return view;
    }

    public void updateBanks(List<CommonBankEntity> bankEntities) {
        // Stores the passed list itself as the data source, then triggers a redraw.
        this.bankEntities = bankEntities;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_bank)
        ImageView ivBank;
        @BindView(R.id.tv_bank_type)
        TextView tvBankType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
