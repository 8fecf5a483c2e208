package com.garlevio.v2app.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlevio.v2app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = (EditText) finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = (View) finder.findRequiredView(source, R.id.btn_new_registration, "field 'btnRegister'");
    target.btnRegister = (TextView) finder.castView(view, R.id.btn_new_registration, "field 'btnRegister'");
    view = (View) finder.findRequiredView(source, R.id.btn_forgot_password, "field 'btnForgotPassword'");
    target.btnForgotPassword = (TextView) finder.castView(view, R.id.btn_forgot_password, "field 'btnForgotPassword'");
    view = (View) finder.findRequiredView(source, R.id.spinner_language, "field 'spinner'");
    target.spinner = (AppCompatSpinner) finder.castView(view, R.id.spinner_language, "field 'spinner'");
  }

  @Override
  public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForgotPassword = null;
    target.spinner = null;
  }
}
