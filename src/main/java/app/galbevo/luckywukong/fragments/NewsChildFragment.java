/*
 * Each instance lists one news category. newInstance stores the type, onCreateView sets up the
 * list and database handler and starts getNews, and getNews sends an asynchronous request. Its
 * callback filters the results by type, replaces the list, and passes the reply's banners to the
 * parent. The news field is shared by the callback and the click listener, which index it by the
 * adapter's positions. The fragment has to sit inside NewsFragment, because the callback casts
 * getParentFragment to it.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.NewsDetailActivity;
import app.galbevo.luckywukong.adapters.NewsAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.database.DatabaseHandler;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One news category: loads the news from getNews, lists the items of its "type" argument ("ALL"
 * for every item) and opens one in NewsDetailActivity. Listed items are recorded as unread, and an
 * opened one is marked read, which is what the news tab's badge counts.
 */
public class NewsChildFragment extends Fragment {

    private NewsAdapter newsAdapter;
    /**
     * Starts empty to match the empty list shown before the first reply. Each reply replaces it,
     * and it keeps the adapter's row order, so a click position picks the right item.
     */
    private List<NewsEntity.ChildNewsEntity> news = new ArrayList<>();
    /**
     * Created in onCreateView before getNews runs, so the callback and the click listener both
     * find it set.
     */
    private DatabaseHandler dbHandler;

    /**
     * Puts the category in the "type" argument, which survives the fragment being recreated; "ALL"
     * turns the filter off.
     */
    public static NewsChildFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        NewsChildFragment fragment = new NewsChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_child, container, false);
        dbHandler = new DatabaseHandler(getContext());

        ListView lvNews = (ListView) rootView.findViewById(R.id.lv_news);
        newsAdapter = new NewsAdapter(getContext());
        lvNews.setAdapter(newsAdapter);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is marked read before the detail opens, so it is already read when the
                // user returns from NewsDetailActivity.
                dbHandler.updateNewsStatus(news.get(position).getId());
                Intent i = new Intent(getContext(), NewsDetailActivity.class);
                // The post goes whole as a Serializable extra, with its list position alongside
                // it.
                i.putExtra("news", news.get(position));
                i.putExtra("position", position);
                startActivity(i);
            }
        });

        // The request runs on every onCreateView, so a view that the pager recreates loads the
        // news again.
        getNews();
        return rootView;
    }

    private void getNews() {
        // ApiClient reuses one Retrofit client while the base address is unchanged; the service
        // proxy is created on each call.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // "millis" and "secret" are taken from the same map, so the pair sent with the request
        // belongs together.
        Map<String, String> secrets = Sha1Helper.getSecret();
        // The header carries the stored login token as a Bearer value, and the last argument is
        // true for every category.
        Call<NewsEntity> call = apiService.getNews(Constant.getHeader(), secrets.get("millis"), secrets.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage(), true);
        call.enqueue(new Callback<NewsEntity>() {
            @Override
            public void onResponse(Call<NewsEntity> call, Response<NewsEntity> response) {
                // An unsuccessful reply leaves the current list and banners as they were and shows
                // no message; only a network failure reaches the error alert.
                if (!response.isSuccessful()) {
                    return;
                }
                // Read at reply time from the arguments set by newInstance. For example, with
                // "EVENTS" a reply of posts typed NEWS, EVENTS, EVENTS keeps the last two, while
                // "ALL" keeps all three.
                String type = getArguments().getString("type");
                List<NewsEntity.ChildNewsEntity> list = new ArrayList<>();
                // newsExists is called for every post in the reply before the type filter, so
                // posts of other categories are recorded too.
                for (NewsEntity.ChildNewsEntity child : response.body().getResults()) {
                    // Every listed item gets an unread row the first time it is seen
                    dbHandler.newsExists(child.getId());
                    // equals is called on the argument, so a post whose type is null simply fails
                    // to match.
                    if (type.equals("ALL") || type.equals(child.getType())) {
                        list.add(child);
                    }
                }
                // The field is replaced before the adapter update, so clicks index the same list
                // the adapter shows.
                news = list;
                newsAdapter.updateNews(news);

                // The banners above the tabs come with the same response
                ((NewsFragment) getParentFragment()).updateBanners(response.body().getBanners());
            }

            @Override
            public void onFailure(Call<NewsEntity> call, Throwable t) {
                // Runs when the network call itself fails; it shows the server error alert and
                // leaves the list unchanged.
                ToastHelper.showErrorMessageAlert(getContext(), getString(R.string.server_error_message)).show();
            }
        });
    }
}
