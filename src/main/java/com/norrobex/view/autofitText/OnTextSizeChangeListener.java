package com.norrobex.view.autofitText;

public abstract interface OnTextSizeChangeListener
{
	public abstract void onTextSizeChanged(float newSize,
			float oldSize);
}
