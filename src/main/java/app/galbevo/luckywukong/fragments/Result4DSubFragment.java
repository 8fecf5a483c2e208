/*
 * Shows one draw's 4D results for a single operator on a pull-to-refresh page. onCreateView
 * inflates the layout and binds the views. It then reads "result", "mode" and "chosenDate" from
 * the arguments and picks a logo by mode. It fills the prize fields only when
 * DateHelper.compareDateFor4D accepts chosenDate against the draw date; otherwise it shows only
 * the title, with dashes elsewhere. Pulling to refresh asks the parent Result4DMainFragment to
 * reload. The context saved in onAttach is used in onCreateView, and the fragment lifecycle calls
 * onAttach first.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.Child4D;
import app.galbevo.luckywukong.helpers.DateHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class Result4DSubFragment extends Fragment {

    /**
     * Set in onAttach and read in onCreateView to load the logo drawables.
     */
    private Context context;
    /**
     * Assigned by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, so these
     * views may be used only between those two calls.
     */
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_draw_id) TextView tvDrawId;
    @BindView(R.id.tv_draw_date) TextView tvDrawDate;
    @BindView(R.id.tv_first_prize) TextView tvFirstPrize;
    @BindView(R.id.tv_second_prize) TextView tvSecondPrize;
    @BindView(R.id.tv_third_prize) TextView tvThirdPrize;
    @BindView(R.id.tv_special_1) TextView tvSpecial1;
    @BindView(R.id.tv_special_2) TextView tvSpecial2;
    @BindView(R.id.tv_special_3) TextView tvSpecial3;
    @BindView(R.id.tv_special_4) TextView tvSpecial4;
    @BindView(R.id.tv_special_5) TextView tvSpecial5;
    @BindView(R.id.tv_special_6) TextView tvSpecial6;
    @BindView(R.id.tv_special_7) TextView tvSpecial7;
    @BindView(R.id.tv_special_8) TextView tvSpecial8;
    @BindView(R.id.tv_special_9) TextView tvSpecial9;
    @BindView(R.id.tv_special_10) TextView tvSpecial10;
    @BindView(R.id.tv_special_11) TextView tvSpecial11;
    @BindView(R.id.tv_special_12) TextView tvSpecial12;
    @BindView(R.id.tv_special_13) TextView tvSpecial13;
    @BindView(R.id.tv_consolation_1) TextView tvConsolation1;
    @BindView(R.id.tv_consolation_2) TextView tvConsolation2;
    @BindView(R.id.tv_consolation_3) TextView tvConsolation3;
    @BindView(R.id.tv_consolation_4) TextView tvConsolation4;
    @BindView(R.id.tv_consolation_5) TextView tvConsolation5;
    @BindView(R.id.tv_consolation_6) TextView tvConsolation6;
    @BindView(R.id.tv_consolation_7) TextView tvConsolation7;
    @BindView(R.id.tv_consolation_8) TextView tvConsolation8;
    @BindView(R.id.tv_consolation_9) TextView tvConsolation9;
    @BindView(R.id.tv_consolation_10) TextView tvConsolation10;
    @BindView(R.id.img_logo) ImageView imgLogo;
    @BindView(R.id.ptr_layout) SwipeRefreshLayout ptrLayout;

    private View rootView;
    /**
     * Draw data deserialized from the "result" argument; both display branches read its title, so
     * a missing argument ends in a NullPointerException.
     */
    private Child4D result;
    /**
     * Operator key that selects the logo; equals is called on it, so it must be non-null.
     */
    private String mode;
    /**
     * Date the user picked, compared with the draw date to decide whether the result is shown or
     * replaced by dashes.
     */
    private String chosenDate;
    // Kept from the binding so onDestroyView can release the destroyed view's fields.
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_4d_sub, container, false);
        // Binding must follow the inflate, because the views are looked up inside rootView.
        unbinder = ButterKnife.bind(this, rootView);

        // getArguments() must be non-null and carry these three keys; the fragment has no fallback
        // when created without them.
        result = (Child4D) getArguments().getSerializable("result");
        mode = getArguments().getString("mode");
        chosenDate = getArguments().getString("chosenDate");

        // Keys are compared exactly and case-sensitively: "Magnum" matches none of the seven
        // branches, so the layout's own image stays in place.
        if (mode.equals("magnum")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_magnum));
        } else if (mode.equals("toto")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_toto));
        } else if (mode.equals("damacai")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_damacai));
        } else if (mode.equals("sabah88")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_sabah));
        } else if (mode.equals("sarawak")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_sarawak));
        } else if (mode.equals("singapore")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_sg));
        } else if (mode.equals("sandakan")) {
            imgLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.sports_stc));
        }

        // On a match, every text view gets its value from result; the date line joins the draw
        // date and day, so date D and day "Sat" show as "D (Sat)".
        if (DateHelper.compareDateFor4D(chosenDate, result.getDrawDate())) {
            tvTitle.setText(result.getTitle());
            tvDrawId.setText(result.getDrawID());
            tvDrawDate.setText(result.getDrawDate() + " (" + result.getDrawDay() + ")");
            tvFirstPrize.setText(result.getFirst());
            tvSecondPrize.setText(result.getSecond());
            tvThirdPrize.setText(result.getThird());
            tvSpecial1.setText(result.getSpecial01());
            tvSpecial2.setText(result.getSpecial02());
            tvSpecial3.setText(result.getSpecial03());
            tvSpecial4.setText(result.getSpecial04());
            tvSpecial5.setText(result.getSpecial05());
            tvSpecial6.setText(result.getSpecial06());
            tvSpecial7.setText(result.getSpecial07());
            tvSpecial8.setText(result.getSpecial08());
            tvSpecial9.setText(result.getSpecial09());
            tvSpecial10.setText(result.getSpecial10());
            tvSpecial11.setText(result.getSpecial11());
            tvSpecial12.setText(result.getSpecial12());
            tvSpecial13.setText(result.getSpecial13());
            tvConsolation1.setText(result.getConsolation01());
            tvConsolation2.setText(result.getConsolation02());
            tvConsolation3.setText(result.getConsolation03());
            tvConsolation4.setText(result.getConsolation04());
            tvConsolation5.setText(result.getConsolation05());
            tvConsolation6.setText(result.getConsolation06());
            tvConsolation7.setText(result.getConsolation07());
            tvConsolation8.setText(result.getConsolation08());
            tvConsolation9.setText(result.getConsolation09());
            tvConsolation10.setText(result.getConsolation10());
        } else {
            // On a mismatch the title stays while every number field shows "-", so a different
            // day's draw is never presented as the chosen date's result.
            tvTitle.setText(result.getTitle());
            tvDrawId.setText("-");
            tvDrawDate.setText("-");
            tvFirstPrize.setText("-");
            tvSecondPrize.setText("-");
            tvThirdPrize.setText("-");
            tvSpecial1.setText("-");
            tvSpecial2.setText("-");
            tvSpecial3.setText("-");
            tvSpecial4.setText("-");
            tvSpecial5.setText("-");
            tvSpecial6.setText("-");
            tvSpecial7.setText("-");
            tvSpecial8.setText("-");
            tvSpecial9.setText("-");
            tvSpecial10.setText("-");
            tvSpecial11.setText("-");
            tvSpecial12.setText("-");
            tvSpecial13.setText("-");
            tvConsolation1.setText("-");
            tvConsolation2.setText("-");
            tvConsolation3.setText("-");
            tvConsolation4.setText("-");
            tvConsolation5.setText("-");
            tvConsolation6.setText("-");
            tvConsolation7.setText("-");
            tvConsolation8.setText("-");
            tvConsolation9.setText("-");
            tvConsolation10.setText("-");
        }

        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getParentFragment returns null when this fragment is not nested, and the refresh
                // then only stops the spinner; any other parent type fails the cast with
                // ClassCastException.
                Result4DMainFragment fragment = (Result4DMainFragment) getParentFragment();
                if (fragment != null) {
                    fragment.get4DResultCall();
                }

                // The spinner stops right away, without waiting for get4DResultCall to finish.
                ptrLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields after the framework tears down the view; unbind throws if
        // called twice, so each onCreateView must pair with exactly one onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context for onCreateView, which the lifecycle calls after onAttach.
        this.context = context;
    }
}
