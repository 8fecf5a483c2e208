/*
 * Feeds a list of deposit bank accounts to a list view. Each row shows a bank image and the type,
 * holder and account number split out of the bank's title, plus a button that copies the account
 * number. Rows are recycled through a ViewHolder stored in the view tag, and updateBanks swaps in
 * a new list and triggers a redraw.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.BankEntity;
import app.galbevo.luckywukong.helpers.TextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {

    private Context context;
    private List<BankEntity> bankEntities;
    /**
     * Holds whichever holder getView used last; each click listener captures its own copy instead.
     */
    private ViewHolder viewHolder;

    public BankAdapter(Context context) {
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (view == null || view.getTag() == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.item_bank_accounts, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BankEntity bankEntity = bankEntities.get(i);
        Picasso.with(context).load(bankEntity.getMobile_image_deposit()).into(viewHolder.ivBank);

        // Title is "type:holder:account"
        String[] bankDetails = bankEntity.getTitle().split(":");
        viewHolder.tvBankHolder.setText(bankDetails[1].trim());
        viewHolder.tvBankAccount.setText(bankDetails[2].trim());
        viewHolder.tvBankType.setText(bankDetails[0].trim());
        // Captures this row's holder so the copy button reads the account shown in its own row,
        // even after the viewHolder field moves on.
        final ViewHolder holder = viewHolder;
        viewHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.bank_acc_copied), holder.tvBankAccount.getText().toString().trim());
            }
        });
        return view;
    }

    public void updateBanks(List<BankEntity> bankEntities) {
        // Keeps the passed list itself as the backing data, then asks the list to redraw from it.
        this.bankEntities = bankEntities;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_bank)
        ImageView ivBank;
        @BindView(R.id.tv_bank_holder)
        TextView tvBankHolder;
        @BindView(R.id.tv_bank_type)
        TextView tvBankType;
        @BindView(R.id.tv_bank_account)
        TextView tvBankAccount;
        @BindView(R.id.btn_copy_bank)
        Button btnCopy;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
