/*
 * Binds the views of a DownloadUIFactory to their ids in an inflated layout and clears those
 * references again. inject runs when the layout is created, and reset undoes it.
 */
package com.evderen.artroncloudpic.factory;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.utils.CircleImageView;
import com.evderen.artroncloudpic.utils.CircleProgressView;

public class DownloadUIFactory$$ViewInjector
{
	/**
	 * Looks up each id in source and casts it into the target's field. The text names the field
	 * for the error raised when a required view is missing.
	 */
	public static void inject(ButterKnife.Finder finder, final DownloadUIFactory target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.bigTitle, "field 'bigTitle'");
		target.bigTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.circleImageView, "field 'circleImageView'");
		target.circleImageView = (CircleImageView) view;
		view = finder.findRequiredView(source, R.id.small_title, "field 'smallTitle'");
		target.smallTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.content_product_details, "field 'contentProductDetails'");
		target.contentProductDetails = (TextView) view;
		view = finder.findRequiredView(source, R.id.start_product_details, "field 'startProductDetails'");
		target.startProductDetails = (Button) view;
		view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
		target.imageView3 = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
		target.circleProgressbar = (CircleProgressView) view;
	}

	/**
	 * Nulls every field that inject set, so the target holds no views afterwards.
	 */
	public static void reset(DownloadUIFactory target)
	{
		target.bigTitle = null;
		target.circleImageView = null;
		target.smallTitle = null;
		target.contentProductDetails = null;
		target.startProductDetails = null;
		target.imageView3 = null;
		target.circleProgressbar = null;
	}
}
