/*
 * Fetches a JSON array of products over HTTP and lists them in reverse order. onCreate sets the
 * layout, binds the fields with ButterKnife, enqueues the request and then wires the listeners, so
 * the list has no adapter until the response arrives. A successful response is parsed on the UI
 * thread into ProductData objects held in data, which backs both the adapter and the row taps that
 * open ProductDetailsActivity. The toolbar button and the back key both open SettingActivity.
 */
package com.evderen.artroncloudpic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.adapter.ProductListAdapter;
import com.evderen.artroncloudpic.beans.ProductData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProductActivity extends Activity {
    @InjectView(R.id.product_listView)
    ListView product_listView;
    ProductListAdapter adapter;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.lift_break_btn)
    TextView liftBreakBtn;
    private ProductData mProductData;
    private List<ProductData> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Needs the layout set first so every bound id resolves; initView reads these fields.
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url("http://cdn.example/app/yuntu/Assets/local/list.json");
        //可以省略，默认是GET请求
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        Call mcall = okHttpClient.newCall(request);
        // The callback runs on an OkHttp background thread, so view work is posted with
        // runOnUiThread.
        mcall.enqueue(new Callback() {

            // A network failure leaves data null and the list empty.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body is released before the
                // success check.
                final String string = response.body().string();
                // A failed request leaves the list as it is, as onFailure does.
                if (!response.isSuccessful()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        parserJsonArray(string);
                    }
                });

            }
        });
    }

    private void initView() {
        title.setText("AR产品");
        liftBreakBtn.setText("返回");
        liftBreakBtn.setVisibility(View.VISIBLE);
        liftBreakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SettingActivity starts on top without finishing this one; the transition
                // override follows startActivity so that it applies to this switch.
                startActivity(new Intent(ProductActivity.this, SettingActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

            }
        });
        product_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes data directly, which matches the adapter because both hold the
                // same reversed list.
                ProductDetailsActivity.open(ProductActivity.this, data.get(position));
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
    }

    /**
     * Converts each array element to a ProductData with Gson, logs its aid and file, then reverses
     * the list so the JSON's last entry shows first; for [A, B, C] the rows read C, B, A. Each
     * call builds a new list and adapter, replacing the old ones.
     */
    public void parserJsonArray(String strJson) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement el = parser.parse(strJson);

        JsonArray jsonArray = null;
        if (el.isJsonArray()) {
            jsonArray = el.getAsJsonArray();
        }

        Iterator<JsonElement> it = jsonArray.iterator();
        data = new ArrayList<>();
        while (it.hasNext()) {
            JsonElement e = it.next();
            // mProductData is overwritten on each pass and ends as the JSON array's last element.
            mProductData = gson.fromJson(e,ProductData.class);
            Log.e("getAid",mProductData.getAid());
            Log.e("getFile",mProductData.getFile());
            data.add(mProductData);
        }
        Collections.reverse(data);
        adapter = new ProductListAdapter(ProductActivity.this, data);
        product_listView.setAdapter(adapter);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key up opens SettingActivity with the same slide animation as the toolbar
        // button; the event still goes on to super.onKeyUp.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, SettingActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return super.onKeyUp(keyCode, event);
    }
}
