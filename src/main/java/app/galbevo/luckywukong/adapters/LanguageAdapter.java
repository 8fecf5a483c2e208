/*
 * Supplies the three fixed language names to a spinner, reusing convertView when one is given and
 * inflating item_language otherwise. Items are plain strings, each id is the item's position, and
 * getItem and getView index LANGUAGES directly, so a position outside 0 to 2 throws.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

/**
 * Items of the language spinners. The order is the one their listeners switch on: 0 English,
 * 1 Malay, 2 Chinese.
 */
public class LanguageAdapter extends BaseAdapter {

    /**
     * These are literals rather than string resources, so each entry reads the same whatever
     * language is active.
     */
    private static final String[] LANGUAGES = {"English", "Bahasa Melayu", "中文"};

    private Context context;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LANGUAGES.length;
    }

    @Override
    public Object getItem(int position) {
        return LANGUAGES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_language)).setText(LANGUAGES[position]);
        return convertView;
    }
}
