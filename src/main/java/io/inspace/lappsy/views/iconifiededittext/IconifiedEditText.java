/*
 * Compound input made of an icon and an EditText, inflated from a layout into this RelativeLayout.
 * The icons and the hint come from XML attributes. Focus changes on the EditText reach
 * setFocusedStyle and updateIcon through IconFocusListener, so the background and the icon follow
 * focus. getText reads the typed value as a String.
 */
package io.inspace.lappsy.views.iconifiededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.inspace.lappsy.R;

public class IconifiedEditText extends RelativeLayout {
	private ImageView iconView;
	private EditText inputView;
	Drawable unfocusedIcon, focusedIcon;
	
	public IconifiedEditText(Context context) { this(context, null); }

	public IconifiedEditText(Context context, AttributeSet attrs) { this(context, attrs, 0); }

	public IconifiedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_iconified_edit_text, this, true);
		iconView = (ImageView)findViewById(R.id.iconified_et_icon_imageview);
		inputView = (EditText)findViewById(R.id.iconified_et_input_textview);
		inputView.setOnFocusChangeListener(new IconFocusListener(this));
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconifiedEditText);
		unfocusedIcon = a.getDrawable(R.styleable.IconifiedEditText_icon);
		focusedIcon = a.getDrawable(R.styleable.IconifiedEditText_iconFocused);
		// Shows the unfocused icon at once; without an icon attribute the layout's own image
		// stays.
		updateIcon(false);
		String hint = a.getString(R.styleable.IconifiedEditText_inputHint);
		inputView.setHint(hint == null ? "" : hint);
		// The hint is read before recycle, since the TypedArray may not be used afterwards.
		a.recycle();
	}
	
	public void setFocusedStyle(boolean focused) {
		if(focused) {
			inputView.setBackgroundResource(R.drawable.input2);
		} else {
			inputView.setBackgroundResource(R.drawable.input1);
		}
	}
	
	/**
	 * A null icon for the current state leaves whatever image is shown, including one set through
	 * setIcon.
	 */
	public void updateIcon(boolean focused) {
		if(focused) {
			if(focusedIcon != null) {
				iconView.setImageDrawable(focusedIcon);
			}
		} else {
			if(unfocusedIcon != null) {
				iconView.setImageDrawable(unfocusedIcon);
			}
		}
	}
	
	/**
	 * An image set here lasts only until the next focus change, when updateIcon replaces it if
	 * that state's icon exists.
	 */
	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}

	public void setIcon(Bitmap icon) {
		iconView.setImageBitmap(icon);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}
	
	/**
	 * TYPE_CLASS_TEXT is always ORed in, so TYPE_TEXT_VARIATION_PASSWORD (0x80) becomes 0x81. The
	 * typeface change only matches that exact argument; passing 0x81 itself skips it. The typeface
	 * is set after the input type, so it replaces any face that input type applied.
	 */
	public void setInputType(int inputType) {
		inputView.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
		if(inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD)
			inputView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	}
	
	public String getText() {
		return inputView.getText().toString();
	}
	
}
