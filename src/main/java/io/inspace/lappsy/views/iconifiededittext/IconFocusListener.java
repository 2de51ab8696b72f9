/*
 * Forwards focus changes of the inner EditText to its IconifiedEditText, switching the input
 * background first and then the icon.
 */
package io.inspace.lappsy.views.iconifiededittext;

import android.view.View;

class IconFocusListener implements View.OnFocusChangeListener {
	final IconifiedEditText editText;
	
	IconFocusListener(IconifiedEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		editText.setFocusedStyle(focused);
		editText.updateIcon(focused);
	}
	
}
