/*
 * Binds the five view fields of a character row holder to views found by id in the row, and clears
 * them again on reset. For each field, inject first looks the view up as required and then casts
 * it to the field's declared type. reset sets all five fields back to null. The holder's
 * constructor calls ButterKnife.inject, which reaches this injector, so the fields are usable only
 * after that call.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class CharacterAdapter$CharacterCardViewHolder$$ViewInjector<T extends CharacterAdapter.CharacterCardViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a row layout lacking one of these ids fails here, with the field
   * named in the message, instead of leaving a null field to fail later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_short_description, "field 'tv_short_description'");
    target.tv_short_description = finder.castView(view, R.id.tv_short_description, "field 'tv_short_description'");
    view = finder.findRequiredView(source, R.id.cv_main, "field 'cv_main'");
    target.cv_main = finder.castView(view, R.id.cv_main, "field 'cv_main'");
  }

  @Override public void reset(T target) {
    target.rl_container = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_short_description = null;
    target.cv_main = null;
  }
}
