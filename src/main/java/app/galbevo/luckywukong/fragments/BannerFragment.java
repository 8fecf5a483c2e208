/*
 * Builds a banner page from its arguments alone, so getArguments must be set before the view is
 * created. The title is always shown. The image is loaded by Picasso only when its address is
 * non-empty, and a click listener is set only when the url is non-empty. The click passes the
 * title under the extra key "name" and the url under "url" to the page it opens.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.SpecialPageActivity;
import app.galbevo.luckywukong.helpers.TextHelper;

import com.squareup.picasso.Picasso;

/**
 * One page of the news banner pager, from the "title", "image" and "url" arguments that
 * NewsBannerAdapter puts. A banner with a url opens it in SpecialPageActivity.
 */
public class BannerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);
        // These values are final because the click listener below reads title and url after
        // onCreateView returns.
        final String title = getArguments().getString("title");
        final String image = getArguments().getString("image");
        final String url = getArguments().getString("url");

        ((TextView) rootView.findViewById(R.id.tv_banner_title)).setText(title);
        if (image != null && !TextHelper.isTextEmpty(image)) {
            Picasso.with(getContext()).load(image).into((ImageView) rootView.findViewById(R.id.iv_banner));
        }
        if (url != null && !TextHelper.isTextEmpty(url)) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), SpecialPageActivity.class);
                    i.putExtra("name", title);
                    i.putExtra("url", url);
                    startActivity(i);
                }
            });
        }
        return rootView;
    }
}
