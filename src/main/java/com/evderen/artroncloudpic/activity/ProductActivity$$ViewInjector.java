/*
 * Binds ProductActivity's four view fields. inject looks up each id in source through the finder
 * and casts the result to the field's type, with findRequiredView reporting any id that is not
 * found. reset sets the same four fields back to null.
 */
package com.evderen.artroncloudpic.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.artroncloudpic.R;

public class ProductActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductActivity target, Object source) {
    View view;
    // The string names the field in the error reported when the id is not found.
    view = finder.findRequiredView(source, R.id.product_listView, "field 'product_listView'");
    target.product_listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.lift_break_btn, "field 'liftBreakBtn'");
    target.liftBreakBtn = (TextView) view;
  }

  public static void reset(ProductActivity target) {
    target.product_listView = null;
    target.title = null;
    target.toolbar = null;
    target.liftBreakBtn = null;
  }
}
