/*
 * Backs a list view with one row per product, in the order of the list it was given. Each row
 * shows the product's title and a picture that Picasso loads from DataCenter.IMAGE_URL followed by
 * the product's pic value and ".jpg". The adapter keeps a reference to the caller's list rather
 * than a copy.
 */
package com.evderen.artroncloudpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.request.DataCenter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A row per product, in list order, with its title and its picture.
 */
public class ProductListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductData> data;

    public ProductListAdapter(Context context, List<ProductData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ProductData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same product only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; inflating with attachToRoot false lets
        // the list attach the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        ProductData productData = data.get(position);
        ((TextView) view.findViewById(R.id.product_title)).setText(productData.getTitle());
        // For example, a pic of "p1" loads IMAGE_URL + "p1.jpg"; on a reused row Picasso cancels
        // the earlier load into the same ImageView.
        Picasso.with(context).load(DataCenter.IMAGE_URL + productData.getPic() + ".jpg")
                .into((ImageView) view.findViewById(R.id.product_pic));
        return view;
    }
}
