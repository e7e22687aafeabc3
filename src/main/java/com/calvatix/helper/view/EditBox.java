/*
 * A TextView used as a single-line, centred text field that an on-screen Keyboard feeds through
 * onCharacter and onDelete. setText forces the EDITABLE buffer type, so those callbacks can cast
 * the text to Editable to edit it and place the cursor.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 自定义输入框，接收软键盘的字符输入与删除
 */
public class EditBox extends TextView implements Keyboard.KeyboardListener
{

	public EditBox(Context context)
	{
		this(context, null);
	}

	public EditBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setFocusable(true);
		setGravity(Gravity.CENTER);
		setSingleLine();
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
	}

	@Override
	public void setTextSize(int unit, float size)
	{
		super.setTextSize(unit, size);
		// Horizontal padding follows the text size: text 30 pixels high gives 10 pixels on each
		// side.
		setPadding((int)getTextSize() / 3, 0, (int)getTextSize() / 3, 0);
	}

	@Override
	public final void onCharacter(char ch)
	{
		StringBuilder text = new StringBuilder((Editable)super.getText());

		// The 50-character check matches the LengthFilter, and a selection is replaced by the
		// typed character. With "abc" and the cursor at 1, typing x gives "axbc" with the cursor
		// at 2.
		if (text.length() < 50)
		{
			int x = getSelectionStart();
			int y = getSelectionEnd();

			if (y > x)
			{
				text.delete(x, y);
			}

			text.insert(x, ch);
			// setText resets the selection, so the cursor is placed again afterwards.
			setText(text.toString());
			setCursor(x + 1);
		}
	}

	@Override
	public final void onDelete()
	{
		StringBuilder text = new StringBuilder((Editable)super.getText());

		if (text.length() > 0)
		{
			int x = getSelectionStart();
			int y = getSelectionEnd();

			if (y > x)
			{
				text.delete(x, y);
			}
			else if (x > 0)
			{
				// With no selection this works like backspace: "abc" with the cursor at 2 becomes
				// "ac" with the cursor at 1. At position 0 nothing is deleted.
				text.deleteCharAt(x - 1);
				--x;
			}
			else x = 0;

			setText(text.toString());
			setCursor(x);
		}
	}

	@Override
	protected boolean getDefaultEditable()
	{
		return true;
	}

	@Override
	protected MovementMethod getDefaultMovementMethod()
	{
		return ArrowKeyMovementMethod.getInstance();
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		super.setText(text, BufferType.EDITABLE);
	}

	private void setCursor(final int pos)
	{
		Selection.setSelection((Editable)super.getText(), pos);
	}

	public final Editable getInputText()
	{
		return (Editable)super.getText();
	}
}
