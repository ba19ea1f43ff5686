// Stand-in for the Rentavik SDK's Utils (not in the tree): parsing, screen scale, drawn toolbar images, SD-card check, an HttpClient and stream closing.
package com.rentavik.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.rentavik.lib.network.TimeoutManager;
import com.rentavik.lib.network.beans.CreativeDataType;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class Utils {
	/** 0 when the value is missing or not a number. */
	public static int getIntValue(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static byte[] getParamsBytes(String params) {
		return params.getBytes(StandardCharsets.UTF_8);
	}

	/** The data type whose name is the code, or null. */
	public static CreativeDataType getDataTypeByCode(String code) {
		for (CreativeDataType t : CreativeDataType.values()) {
			if (t.name().equals(code)) return t;
		}
		return null;
	}

	public static float getScale(Context ctx) {
		return ctx.getResources().getDisplayMetrics().density;
	}

	public static Drawable getSkipImage(Context ctx) {
		return label(ctx, "Skip");
	}

	public static Drawable getVisitSiteImage(Context ctx) {
		return label(ctx, "Visit site");
	}

	public static Drawable getToolbarImage(Context ctx) {
		return new ColorDrawable(0xC0000000);
	}

	private static Drawable label(Context ctx, String text) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(24);
		Bitmap b = Bitmap.createBitmap((int) p.measureText(text) + 16, 32, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawText(text, 8, 24, p);
		return new BitmapDrawable(ctx.getResources(), b);
	}

	public static boolean canWriteToSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Plain http only: android-all's older org.apache.http.conn.ssl classes break HttpClient's https set-up. */
	public static HttpClient getClient() {
		int timeout = TimeoutManager.getConnectTimeout();
		Registry<ConnectionSocketFactory> http = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(http))
				.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build()).build();
	}

	public static void closeStream(Closeable c) {
		try {
			if (c != null) c.close();
		} catch (Exception e) {
			// already closed
		}
	}
}
