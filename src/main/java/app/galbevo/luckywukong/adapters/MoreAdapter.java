/*
 * Builds the About Us grid from two parallel arrays: ICONS[i] and TITLES[i] together make item i.
 * getCount uses the length of TITLES, and getView sets both values on a reused or newly inflated
 * item_more view. getItem returns the title resolved in the current locale, and each id is the
 * item's position.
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

/**
 * Items of the About Us grid sheet. The order is the one the sheets' onItemClick switch on:
 * 0 WeChat, 1 WhatsApp, 2 live chat, 3 FAQ, 4 about us, 5 terms, 6 responsible gaming,
 * 7 licence, 8 share.
 */
public class MoreAdapter extends BaseAdapter {

    /**
     * Must keep the same length and order as TITLES: a shorter array throws
     * ArrayIndexOutOfBoundsException in getView, and a swapped entry shows the wrong icon next to
     * a title.
     */
    private static final int[] ICONS = {R.drawable.ic_more_wechat, R.drawable.ic_more_whatsapp,
            R.drawable.ic_more_live_chat, R.drawable.ic_more_faq, R.drawable.ic_more_about_us,
            R.drawable.ic_more_terms, R.drawable.ic_more_responsible, R.drawable.ic_more_cert,
            R.drawable.ic_more_share};

    private static final int[] TITLES = {R.string.wechat, R.string.whatsapp, R.string.live_chat,
            R.string.faq, R.string.about_us_2, R.string.terms_and_condition,
            R.string.responsible_gaming, R.string.licensed_by, R.string.share};

    private Context context;

    public MoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // The title is resolved on each call, so after a language change the text follows the
        // current resources.
        return context.getResources().getString(TITLES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_more_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.tv_more_title)).setText(TITLES[position]);
        return convertView;
    }
}
