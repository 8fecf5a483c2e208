package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.WheelEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * List of wheels, each row showing the wheel image and the token cost. The getters below expose
 * per-position image URLs for the chosen wheel.
 */
public class WheelListAdapter extends BaseAdapter {

    private Context context;

    private TopRankHolder viewHolderTop;

    private WheelEntity wheelEntities;

    public WheelListAdapter(Context context) {
        this.context = context;
        // Starts from an empty WheelEntity, so getCount assumes getWheelList() is non-null on a
        // fresh entity.
        wheelEntities = new WheelEntity();
    }

    @Override
    public int getCount() {
        return wheelEntities!=null?wheelEntities.getWheelList().size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_wheel_list, null);

            viewHolderTop = new TopRankHolder(convertView);
            convertView.setTag(viewHolderTop);
        } else {
            viewHolderTop = (TopRankHolder) convertView.getTag();
        }
        // Bind on every call so recycled rows show the current item
        Picasso.with(context).load(wheelEntities.getWheelList().get(position).getWheelPhoto()).into(viewHolderTop.ivWheel);
        // Shows the number followed by " Token", e.g. 5 becomes "5 Token".
        viewHolderTop.tvWheelToken.setText(wheelEntities.getWheelList().get(position).getTokenRequired() +" Token");
        return convertView;
    }

    static class TopRankHolder {
        @BindView(R.id.iv_wheel)
        ImageView ivWheel;

        @BindView(R.id.tv_wheel_token)
        TextView tvWheelToken;

        public TopRankHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Passing null makes getCount return 0, but the position getters below would then throw.
     */
    public void updateData(WheelEntity wheelEntities){
        this.wheelEntities = wheelEntities;
        notifyDataSetChanged();
    }

    /**
     * The position getters are only valid for 0 up to getCount() minus 1.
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



}
