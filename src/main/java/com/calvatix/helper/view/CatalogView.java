/*
 * Draws a navigation cell by hand: an icon, an optional small sub-icon overlapping its lower-right
 * corner, and a bold centred label beneath, all at fixed positions scaled by ScreenScaler. Icons,
 * colours and label are read from XML attributes in initAttributes. setState chooses which icon
 * set and text colour onDraw uses, then requests a redraw. Each state draws only when every
 * drawable it needs is present and the label is non-empty; otherwise the cell stays blank.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.R;
import com.calvatix.helper.screen.ScreenScaler;

/**
 * 带图标与文字的导航单元
 */
public class CatalogView extends View
{
	private Paint textPaint;
	private int normalTextColor;
	private int focusTextColor;

	/**
	 * 正常状态下图标
	 */
	private Drawable defaultIcon;

	/**
	 * 正常状态副图标
	 */
	private Drawable defaultSubIcon;

	/**
	 * 选中状态下图标
	 */
	private Drawable focusIcon;

	/**
	 * 选中状态副图标
	 */
	private Drawable focusSubIcon;

	/**
	 * 正常状态
	 */
	private static final int STATE_NORMAL = 0;

	/**
	 * 选中状态
	 */
	private static final int STATE_FOCUS = 1;

	/**
	 * 深选中状态
	 */
	private static final int STATE_DEEP_FOCUS = 2;

	/**
	 * 标记导航单元状态
	 */
	private int state = STATE_NORMAL;

	private String text;

	public CatalogView(Context context)
	{
		super(context);

		// This constructor reads no attributes, so the text, icons and both colours keep their
		// field defaults of null and 0.
		initAttributes(context, null);
	}

	public CatalogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CatalogView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * 从属性集合中初始化属性值
	 * 
	 * @param attrs 
	 *            属性数组
	 */
	private void initAttributes(Context context, AttributeSet attrs)
	{
		textPaint = new Paint();
		// The label size is scaled from a 22-unit design height and is the same in every state.
		textPaint.setTextSize(ScreenScaler.getInstance().scaleHeightPx(22));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);

		if (attrs != null)
		{
			// Values are read by position 0 to 6, so they depend on the attribute order declared
			// in the CatalogView styleable; reordering that declaration would swap colours, icons
			// or text. A missing colour falls back to the grey given here.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CatalogView);
			normalTextColor = a.getColor(0, Color.rgb(0x7D, 0x7E, 0x82));
			focusTextColor = a.getColor(1, Color.rgb(0xA7, 0xA8, 0xAB));
			focusSubIcon = a.getDrawable(2);
			defaultSubIcon = a.getDrawable(3);
			defaultIcon = a.getDrawable(4);
			focusIcon = a.getDrawable(5);
			text = a.getString(6);
			// recycle returns the TypedArray to the system, so it has to come after the last read.
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		switch (state)
		{
			case STATE_NORMAL:
			{
				if (defaultIcon != null && !TextUtils.isEmpty(text))
				{
					// The icon fills the fixed square from (49, 49) to (98, 98) in scaled units
					// whatever the view's own size; only the label is centred on the actual width.
					defaultIcon.setBounds(ScreenScaler.getInstance().scaleWidthPx(49), ScreenScaler.getInstance().scaleHeightPx(49),
							ScreenScaler.getInstance().scaleWidthPx(98), ScreenScaler.getInstance().scaleHeightPx(98));
					defaultIcon.draw(canvas);
					Paint.FontMetrics fm = textPaint.getFontMetrics();
					float x = getWidth() / 2;
					// FontMetrics.top is negative, so subtracting it moves the baseline down until
					// the top of the tallest glyph sits at 115 scaled units, just below the icon.
					float y = ScreenScaler.getInstance().scaleHeightPx(115) - fm.top;
					textPaint.setColor(normalTextColor);
					canvas.drawText(text, x, y, textPaint);
				}
			}
				break;
			case STATE_FOCUS:
			{
				if (focusIcon != null && !TextUtils.isEmpty(text) && focusSubIcon != null)
				{
					focusIcon.setBounds(ScreenScaler.getInstance().scaleWidthPx(49), ScreenScaler.getInstance().scaleHeightPx(49),
							ScreenScaler.getInstance().scaleWidthPx(98), ScreenScaler.getInstance().scaleHeightPx(98));
					focusIcon.draw(canvas);

					// The sub-icon square from (79, 79) to (102, 102) overlaps the icon's
					// lower-right corner by 19 units and reaches 4 units past it.
					focusSubIcon.setBounds(ScreenScaler.getInstance().scaleWidthPx(79), ScreenScaler.getInstance().scaleHeightPx(79),
							ScreenScaler.getInstance().scaleWidthPx(102), ScreenScaler.getInstance().scaleHeightPx(102));
					focusSubIcon.draw(canvas);

					Paint.FontMetrics fm = textPaint.getFontMetrics();
					float x = getWidth() / 2;
					float y = ScreenScaler.getInstance().scaleHeightPx(115) - fm.top;
					textPaint.setColor(focusTextColor);
					canvas.drawText(text, x, y, textPaint);
				}
			}
				break;

			case STATE_DEEP_FOCUS:
			{
				// Deep focus reuses the normal icon and text colour and adds only the default
				// sub-icon, so it looks like the normal state with a badge.
				if (defaultIcon != null && !TextUtils.isEmpty(text) && defaultSubIcon != null)
				{
					defaultIcon.setBounds(ScreenScaler.getInstance().scaleWidthPx(49), ScreenScaler.getInstance().scaleHeightPx(49),
							ScreenScaler.getInstance().scaleWidthPx(98), ScreenScaler.getInstance().scaleHeightPx(98));
					defaultIcon.draw(canvas);

					defaultSubIcon.setBounds(ScreenScaler.getInstance().scaleWidthPx(79), ScreenScaler.getInstance().scaleHeightPx(79),
							ScreenScaler.getInstance().scaleWidthPx(102), ScreenScaler.getInstance().scaleHeightPx(102));
					defaultSubIcon.draw(canvas);

					Paint.FontMetrics fm = textPaint.getFontMetrics();
					float x = getWidth() / 2;
					float y = ScreenScaler.getInstance().scaleHeightPx(115) - fm.top;
					textPaint.setColor(normalTextColor);
					canvas.drawText(text, x, y, textPaint);
				}
			}
				break;
		}
	}

	/**
	 * 重新设置当前状态，并更新显示
	 * 
	 * @param s
	 *            新状态
	 */
	public final void setState(int s)
	{
		this.state = s;
		invalidate();
	}
}
