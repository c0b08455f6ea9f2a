/*
 * Stores product records in a local SQLite database and reads them back as ProductData objects.
 * The constructor opens a writable database at once, and that handle is shared by every query,
 * insert and update until Close releases it. Reads map columns by position into ProductData, while
 * writes map ProductData fields to named columns.
 */
package com.evderen.artroncloudpic.dbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evderen.artroncloudpic.beans.ProductData;

import java.util.ArrayList;
import java.util.List;

public class DataHelper
{
	private SqliteHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * The file name is used both to open the database and, in DeleteProductData, to delete it.
	 */
	private static String DB_NAME = "weibo.db";
	/**
	 * Passed to SqliteHelper with the file name when the helper is created.
	 */
	private static int DB_VERSION = 2;

	public DataHelper(Context context)
	{
		this.dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		// Opened once here and reused by every method, so no call may follow Close on the same
		// instance.
		this.db = dbHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void Close()
	{
		this.db.close();
		this.dbHelper.close();
	}

	/**
	 * 获取所有产品记录
	 */
	public List<ProductData> GetProductList(Boolean isSimple)
	{
		List<ProductData> productList = new ArrayList<>();
		// A null column list returns every column, so the indices read below depend on the table's
		// column order. Newest rows come first.
		Cursor cursor = db.query("product", null, null, null, null, null, "_id DESC");
		cursor.moveToFirst();
		// The scan ends at the first row whose column 1 (aid) is null, so that row and any after
		// it are left out, not just skipped.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null))
		{
			ProductData productData = new ProductData();
			productData.setId(cursor.getString(0));
			productData.setAid(cursor.getString(1));
			productData.setTitle(cursor.getString(2));
			productData.setText(cursor.getString(3));
			productData.setPic(cursor.getString(4));
			productData.setFile(cursor.getString(5));
			productData.setVer(cursor.getString(6));
			productList.add(productData);
			cursor.moveToNext();
		}
		cursor.close();
		return productList;
	}

	/**
	 * 检测是否存在此记录
	 */
	public Boolean HaveProductData(String aid)
	{
		Cursor cursor = db.query("product", null, "aid=?", new String[]
		{
			aid
		}, null, null, null);
		// The cursor is true only if at least one row has this aid.
		Boolean flag = cursor.moveToFirst();
		cursor.close();
		return flag;
	}

	/**
	 * 修改记录
	 */
	public int UpdateProductData(ProductData productData)
	{
		ContentValues values = new ContentValues();
		values.put("aid", productData.getAid());
		values.put("title", productData.getTitle());
		values.put("text", productData.getText());
		values.put("pic", productData.getPic());
		values.put("file", productData.getFile());
		values.put("ver", productData.getVer());
		String title = productData.getTitle();
		// a null title matches no row
		return title == null ? 0 : db.update("product", values, "title=?", new String[]
		{
			title
		});
	}

	/**
	 * 保存数据到数据库
	 */
	public Long SaveProductData(ProductData productData)
	{
		ContentValues values = new ContentValues();
		values.put("aid", productData.getAid());
		values.put("title", productData.getTitle());
		values.put("text", productData.getText());
		values.put("pic", productData.getPic());
		values.put("file", productData.getFile());
		values.put("ver", productData.getVer());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. "_id" lets a
		// row with no values still be inserted.
		return db.insert("product", "_id", values);
	}

	/**
	 * 删除数据库
	 *
	 * @param context
	 */
	public void DeleteProductData(Context context)
	{
		// Removes the whole database file by name, not just the product rows.
		context.deleteDatabase(DB_NAME);
	}
}
