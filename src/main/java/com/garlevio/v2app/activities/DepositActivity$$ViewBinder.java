/*
 * Connects DepositActivity's @Bind fields to views. bind looks up each id in the source and
 * assigns the cast view to the matching field, and unbind sets the same fields back to null.
 * ButterKnife.bind in onCreate drives bind, so the activity's fields are usable only after that
 * call. Every view is required, and each description string names the field in the error raised
 * when its id is missing from the layout.
 */
package com.garlevio.v2app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class DepositActivity$$ViewBinder<T extends com.garlevio.v2app.activities.DepositActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fails if the id is absent, then castView
     * converts the View to the field's declared type, so an id bound to the wrong widget class
     * also fails here. tvDate and tvTime come from ids named btn_date and btn_time.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
        target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
        view = finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
        target.layoutBanks = finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
        view = finder.findRequiredView(source, R.id.layout_types, "field 'layoutTypes'");
        target.layoutTypes = finder.castView(view, R.id.layout_types, "field 'layoutTypes'");
        view = finder.findRequiredView(source, R.id.layout_packages, "field 'layoutPackages'");
        target.layoutPackages = finder.castView(view, R.id.layout_packages, "field 'layoutPackages'");
        view = finder.findRequiredView(source, R.id.btn_file, "field 'btnFile'");
        target.btnFile = finder.castView(view, R.id.btn_file, "field 'btnFile'");
        view = finder.findRequiredView(source, R.id.btn_camera, "field 'btnCamera'");
        target.btnCamera = finder.castView(view, R.id.btn_camera, "field 'btnCamera'");
        view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
        target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
        view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
        target.layoutDate = finder.castView(view, R.id.layout_date, "field 'layoutDate'");
        view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
        target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
        view = finder.findRequiredView(source, R.id.btn_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.btn_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.btn_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.btn_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.btn_deposit, "field 'btnDeposit'");
        target.btnDeposit = finder.castView(view, R.id.btn_deposit, "field 'btnDeposit'");
    }

    /**
     * Clears the same thirteen fields that bind set, so the activity no longer holds references to
     * those views.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.etAmount = null;
        target.layoutBanks = null;
        target.layoutTypes = null;
        target.layoutPackages = null;
        target.btnFile = null;
        target.btnCamera = null;
        target.ivPreview = null;
        target.layoutDate = null;
        target.layoutTime = null;
        target.tvDate = null;
        target.tvTime = null;
        target.btnDeposit = null;
    }
}
