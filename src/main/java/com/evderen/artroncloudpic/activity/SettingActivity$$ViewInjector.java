/*
 * Binds SettingActivity's annotated view fields to views found in a given source, and can clear
 * those fields again. inject looks up each id with findRequiredView, passing a field description
 * for use when the view is absent, then casts the view to the field's type. reset sets each of
 * those fields back to null. ButterKnife.inject, called in SettingActivity.onCreate, finds this
 * class by its name.
 */
package com.evderen.artroncloudpic.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.artroncloudpic.R;

public class SettingActivity$$ViewInjector {
  /**
   * Each lookup is independent, so their order does not matter. A missing id makes
   * findRequiredView fail, and a view of another type fails the cast, so the layout and the field
   * types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final com.evderen.artroncloudpic.activity.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cacheSize_Setting, "field 'cacheSizeSetting'");
    target.cacheSizeSetting = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.clearCache_Setting, "field 'clearCacheSetting'");
    target.clearCacheSetting = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.product_setting, "field 'productSetting'");
    target.productSetting = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lift_break_btn, "field 'liftBreakBtn'");
    target.liftBreakBtn = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.about_yun, "field 'aboutYun'");
    target.aboutYun = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title_linearLayout, "field 'titleLinearLayout'");
    target.titleLinearLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textView0, "field 'textView0'");
    target.textView0 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageView0, "field 'imageView0'");
    target.imageView0 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.linearLayout_setting, "field 'linearLayoutSetting'");
    target.linearLayoutSetting = (android.widget.LinearLayout) view;
  }

  /**
   * Drops every view reference held by the target, so the activity no longer keeps those views
   * reachable.
   */
  public static void reset(com.evderen.artroncloudpic.activity.SettingActivity target) {
    target.title = null;
    target.toolbar = null;
    target.textView = null;
    target.imageView2 = null;
    target.cacheSizeSetting = null;
    target.clearCacheSetting = null;
    target.about = null;
    target.productSetting = null;
    target.liftBreakBtn = null;
    target.aboutYun = null;
    target.titleLinearLayout = null;
    target.textView0 = null;
    target.imageView0 = null;
    target.linearLayoutSetting = null;
  }
}
