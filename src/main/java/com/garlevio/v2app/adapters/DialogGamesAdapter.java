/*
 * Lists game accounts as rows of R.layout.view_all_games_item. Each row shows a logo loaded with
 * Picasso, the username and password, and two buttons that copy those values through
 * TextHelper.copyMessage with a confirmation string. getCount and getView read
 * gameAccountEntity.getValue(), and updateData replaces the entity and redraws. Row views are
 * recycled through a ViewHolder tag whose fields are bound by ButterKnife.
 */
package com.garlevio.v2app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.entities.GameAccountEntity;
import com.garlevio.v2app.helpers.TextHelper;
import com.squareup.picasso.Picasso;

/**
 * A list adapter for game list.
 */

public class DialogGamesAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder;
    private GameAccountEntity gameAccountEntity;

    public DialogGamesAdapter(Context context){
        this.context = context;
        // An empty entity keeps the field non-null before the first updateData.
        this.gameAccountEntity = new GameAccountEntity();
    }

    @Override
    public int getCount() {
        return gameAccountEntity.getValue().size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The same recycle check applies: a new row is inflated only when the old view is missing
        // or has no ViewHolder tag.
        if (view == null || (viewHolder = (ViewHolder)view.getTag()) == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_all_games_item,null);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // Picasso loads the image URL or path asynchronously into ivLogo. A new request on a
        // recycled ImageView replaces that view's earlier pending request.
        Picasso.with(context).load(gameAccountEntity.getValue().get(position).getImage()).into(viewHolder.ivLogo);

        // An empty username or password is displayed as "-", but the buttons' tags below keep the
        // raw value, so copying yields the empty string rather than "-".
        viewHolder.tvUsername.setText(gameAccountEntity.getValue().get(position).getUsername().equals("") ? "-" : gameAccountEntity.getValue().get(position).getUsername());
        viewHolder.tvPassword.setText(gameAccountEntity.getValue().get(position).getPassword().equals("") ? "-" : gameAccountEntity.getValue().get(position).getPassword());

        // The value travels on the button's tag, so the listener reads it at click time instead of
        // capturing position. The listener is replaced on every bind, so a recycled button copies
        // its current row's value.
        viewHolder.btnCopyUser.setTag(gameAccountEntity.getValue().get(position).getUsername());
        viewHolder.btnCopyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the tag into a String; a null tag would become the
                // text "null".
                TextHelper.copyMessage(context, context.getResources().getString(R.string.usename_copied), v.getTag() + "");
            }
        });

        viewHolder.btnCopyPassword.setTag(gameAccountEntity.getValue().get(position).getPassword());
        viewHolder.btnCopyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.password_copied), v.getTag() + "");
            }
        });

        return view;
    }

    public void updateData(GameAccountEntity gameAccountEntity){
        this.gameAccountEntity = gameAccountEntity;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        @Bind(R.id.iv_game_logo) ImageView ivLogo;
        @Bind(R.id.tv_username) TextView tvUsername;
        @Bind(R.id.tv_password) TextView tvPassword;
        @Bind(R.id.btn_copy_username) Button btnCopyUser;
        @Bind(R.id.btn_copy_password) Button btnCopyPassword;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
