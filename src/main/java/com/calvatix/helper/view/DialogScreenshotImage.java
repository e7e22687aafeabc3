/*
 * A frame holding one full-size ImageView that stretches its image to fill the frame (FIT_XY) and
 * starts out showing the default recommend placeholder. It also fetches the shared image cache
 * manager during construction.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.cache.ImageCacheManager;

/**
 * 截图放大展示的图片视图
 */
public class DialogScreenshotImage extends FrameLayout
{

	/**
	 * 异步加载缓存管理器
	 */
	private ImageCacheManager appCache;

	/**
	 * 显示截图图像的组件
	 */
	private ImageView imageView;

	private int imageWidth = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
	private int imageHeight = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;

	public DialogScreenshotImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Any failure during setup is printed and swallowed, which can leave the frame without its
		// image child.
		try
		{
			// 设置异步图片加载组件
			appCache = APPGlobal.instance.getImageCacheManager();

			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			android.widget.FrameLayout.LayoutParams params =
					new android.widget.FrameLayout.LayoutParams(imageWidth, imageHeight);
			addView(imageView, params);

			imageView.setImageResource(R.drawable.home_default_recommend);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
