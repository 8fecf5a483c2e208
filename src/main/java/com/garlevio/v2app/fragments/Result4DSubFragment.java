/*
 * Shows one set of draw results as a fragment page. onCreateView inflates the layout, binds its
 * widgets, and reads a result object, a mode string and a chosen date from the arguments. It then
 * picks a logo from the mode and fills 25 text fields, either from the result or with dashes,
 * depending on DateHelper.compareDateFor4D. context is captured in onAttach, which the fragment
 * lifecycle runs before onCreateView, and it is used only to load the logo drawable.
 */
package com.garlevio.v2app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.entities.Child4D;
import com.garlevio.v2app.helpers.DateHelper;

public class Result4DSubFragment extends Fragment {

    /**
     * Set in onAttach and read in onCreateView through getResources, so it is non-null whenever a
     * logo is loaded.
     */
    private Context context;

    /**
     * These fields are null until ButterKnife.bind runs in onCreateView, and the binder assigns
     * them through package access.
     */
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_draw_id) TextView tvDrawId;
    @Bind(R.id.tv_draw_date) TextView tvDrawDate;
    @Bind(R.id.tv_first_prize) TextView tvFirstPrize;
    @Bind(R.id.tv_second_prize) TextView tvSecondPrize;
    @Bind(R.id.tv_third_prize) TextView tvThirdPrize;
    @Bind(R.id.tv_special_1) TextView tvSpecial1;
    @Bind(R.id.tv_special_2) TextView tvSpecial2;
    @Bind(R.id.tv_special_3) TextView tvSpecial3;
    @Bind(R.id.tv_special_4) TextView tvSpecial4;
    @Bind(R.id.tv_special_5) TextView tvSpecial5;
    @Bind(R.id.tv_special_6) TextView tvSpecial6;
    @Bind(R.id.tv_special_7) TextView tvSpecial7;
    @Bind(R.id.tv_special_8) TextView tvSpecial8;
    @Bind(R.id.tv_special_9) TextView tvSpecial9;
    @Bind(R.id.tv_special_10) TextView tvSpecial10;
    @Bind(R.id.tv_consolation_1) TextView tvConsolation1;
    @Bind(R.id.tv_consolation_2) TextView tvConsolation2;
    @Bind(R.id.tv_consolation_3) TextView tvConsolation3;
    @Bind(R.id.tv_consolation_4) TextView tvConsolation4;
    @Bind(R.id.tv_consolation_5) TextView tvConsolation5;
    @Bind(R.id.tv_consolation_6) TextView tvConsolation6;
    @Bind(R.id.tv_consolation_7) TextView tvConsolation7;
    @Bind(R.id.tv_consolation_8) TextView tvConsolation8;
    @Bind(R.id.tv_consolation_9) TextView tvConsolation9;
    @Bind(R.id.tv_consolation_10) TextView tvConsolation10;
    @Bind(R.id.img_logo) ImageView imgLogo;

    /**
     * Holds the inflated layout that onCreateView binds into and returns.
     */
    private View rootView;
    /**
     * Read from the "result" argument. Its getters are called in both display branches, so it must
     * be present.
     */
    private Child4D result;
    /**
     * Selects the logo drawable. It is compared with equals, so it must be non-null and the case
     * must match exactly.
     */
    private String mode;
    /**
     * Passed with the result's draw date to DateHelper.compareDateFor4D, which decides between
     * real numbers and dashes.
     */
    private String chosenDate;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot uses container only for layout parameters; the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_4d_sub, container, false);

        // Must come before any widget field is touched, since every field stays null until this
        // call. It throws if fragment_4d_sub lacks any of the 27 bound ids.
        ButterKnife.bind(this, rootView);

        // The caller has to supply arguments with the keys "result", "mode" and "chosenDate". All
        // three are read unconditionally.
        result = (Child4D) getArguments().getSerializable("result");
        mode = getArguments().getString("mode");
        chosenDate = getArguments().getString("chosenDate");

        // Each of the seven mode strings maps to exactly one drawable. A mode matching none of
        // them leaves the ImageView with whatever the layout gives it.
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

        // Show the numbers only when the result belongs to the chosen draw date
        if (DateHelper.compareDateFor4D(chosenDate, result.getDrawdate())) {
            // The title is set in both branches, so it is shown even when the numbers are replaced
            // by dashes.
            tvTitle.setText(result.getT());
            tvDrawId.setText(result.getDrawid());
            // The three weekday parts are joined with spaces inside parentheses. For example, draw
            // date "D" with parts "A", "B", "C" gives "D (A B C)". A null part prints as "null"
            // through string concatenation.
            tvDrawDate.setText(result.getDrawdate() + " (" + result.getWeekday() + " " + result.getWeekday2()+ " " + result.getWeekday3() + ")");
            // The fields are copied one to one: Pz01 to Pz03 fill first to third prize, St01 to
            // St10 fill the specials, and Co01 to Co10 fill the consolations.
            tvFirstPrize.setText(result.getPz01());
            tvSecondPrize.setText(result.getPz02());
            tvThirdPrize.setText(result.getPz03());
            tvSpecial1.setText(result.getSt01());
            tvSpecial2.setText(result.getSt02());
            tvSpecial3.setText(result.getSt03());
            tvSpecial4.setText(result.getSt04());
            tvSpecial5.setText(result.getSt05());
            tvSpecial6.setText(result.getSt06());
            tvSpecial7.setText(result.getSt07());
            tvSpecial8.setText(result.getSt08());
            tvSpecial9.setText(result.getSt09());
            tvSpecial10.setText(result.getSt10());
            tvConsolation1.setText(result.getCo01());
            tvConsolation2.setText(result.getCo02());
            tvConsolation3.setText(result.getCo03());
            tvConsolation4.setText(result.getCo04());
            tvConsolation5.setText(result.getCo05());
            tvConsolation6.setText(result.getCo06());
            tvConsolation7.setText(result.getCo07());
            tvConsolation8.setText(result.getCo08());
            tvConsolation9.setText(result.getCo09());
            tvConsolation10.setText(result.getCo10());
        } else {
            // The title still comes from the result, while the other 25 fields, from the draw id
            // through the last consolation, each show "-".
            tvTitle.setText(result.getT());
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

        // The layout is returned with its fields already filled, so nothing is populated later in
        // the lifecycle.
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored here because onAttach precedes onCreateView, where the context is needed to reach
        // the drawable resources.
        this.context = context;
    }
}
