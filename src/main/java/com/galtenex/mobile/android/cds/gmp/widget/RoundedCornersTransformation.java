/*
 * Glide bitmap transformation that redraws the source picture into a same-size ARGB_8888 bitmap,
 * clipped to a rounded rectangle of the given radius in pixels. The target bitmap comes from
 * Glide's pool when one fits and is created otherwise. It is returned wrapped with the pool so
 * Glide can recycle it, and getId gives the cache key, which depends only on the radius.
 */
package com.galtenex.mobile.android.cds.gmp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide transformation that rounds the corners of a picture with the given radius (pixels).
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {
	private BitmapPool mBitmapPool;
	private int mRadius;

	public RoundedCornersTransformation(Context context, int radius) {
		this.mBitmapPool = Glide.get(context).getBitmapPool();
		this.mRadius = radius;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int width = source.getWidth();
		int height = source.getHeight();
		// outWidth and outHeight are ignored, so the result keeps the source's size: a 400x300
		// source gives a 400x300 rounded bitmap.
		Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
		return BitmapResource.obtain(bitmap, mBitmapPool);
	}

	@Override
	public String getId() {
		// Two instances with the same radius share cached results.
		return "RoundedCornersTransformation(radius=" + mRadius + ")";
	}
}
