/*
 * Lists the available wheels in a RecyclerView, one row per WheelEntity entry, showing its photo
 * and required token count. A tap on a row passes its position to the OnItemClicked listener set
 * through setOnClick. The caller can then read that wheel's background, photo, pointer, ring,
 * middle image and type through the position getters. updateData replaces the whole data set and
 * redraws.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.WheelEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class WheelListAdapter extends RecyclerView.Adapter<WheelListAdapter.TopRankHolder> {

    private Context context;

    private WheelEntity wheelEntities;

    /**
     * Must be set through setOnClick before any row is tapped; a tap with no listener set throws a
     * NullPointerException.
     */
    private OnItemClicked onClick;

    /**
     * Told which wheel was tapped.
     */
    public interface OnItemClicked {
        void onItemClick(int position);
    }

    public WheelListAdapter(Context context) {
        this.context = context;
        // Starts from an empty WheelEntity, whose wheel list stays null until updateData.
        wheelEntities = new WheelEntity();
    }

    @Override
    public int getItemCount() {
        // An entity whose list holds 3 wheels gives 3 rows; a null entity or a null list gives 0,
        // so no row is bound before data arrives.
        return wheelEntities!=null && wheelEntities.getWheelList()!=null?wheelEntities.getWheelList().size():0;
    }

    @Override
    public TopRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        return new TopRankHolder(LayoutInflater.from(context).inflate(R.layout.item_wheel_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TopRankHolder viewHolderTop, final int position) {
        // Bind on every call so recycled rows show the current item
        Picasso.with(context).load(wheelEntities.getWheelList().get(position).getWheelPhoto()).into(viewHolderTop.ivWheel);
        // Appends " Token" to the required amount, so a value of 50 shows as "50 Token".
        viewHolderTop.tvWheelToken.setText(wheelEntities.getWheelList().get(position).getTokenRequired() +" Token");
        viewHolderTop.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; it stays current because updateData
                // calls notifyDataSetChanged, which rebinds every row.
                onClick.onItemClick(position);
            }
        });
    }

    /**
     * The fields are package-private so the TopRankHolder binding class can assign them by id.
     */
    static class TopRankHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_wheel)
        ImageView ivWheel;

        @BindView(R.id.tv_wheel_token)
        TextView tvWheelToken;

        public TopRankHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    /**
     * Passing null makes getItemCount return 0, but the position getters below would then throw.
     */
    public void updateData(WheelEntity wheelEntities){
        this.wheelEntities = wheelEntities;
        notifyDataSetChanged();
    }

    /**
     * The position getters are only valid for 0 up to getItemCount() minus 1.
     */
    public String getBackground(int position){
        return wheelEntities.getWheelList().get(position).getWheelBG();
    }

    public String getWheel(int position){
        return wheelEntities.getWheelList().get(position).getWheelPhoto();

    }

    public String getPointer(int position){
        return wheelEntities.getWheelList().get(position).getWheelPointer();
    }

    public String getRing(int position){
        return wheelEntities.getWheelList().get(position).getRingPhoto();

    }

    public String getWheelMiddle(int position){
        return wheelEntities.getWheelList().get(position).getWheelMiddle();

    }

    public String getType(int position){
        return wheelEntities.getWheelList().get(position).getType();
    }



}
