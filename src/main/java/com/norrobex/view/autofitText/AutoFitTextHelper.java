package com.norrobex.view.autofitText;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chick.read.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoFitTextHelper {
    private final TextView textView;
    private TextPaint textPaint;
    private boolean enabled;
    private boolean updating;
    private float originalTextSize;
    private float maxTextSize;
    private float minTextSize;
    private float precision;
    private int maxLines;
    private ArrayList textSizeListeners;
    private TextWatcher textWatcher = new AutoFitTextWatcher(this);
    private View.OnLayoutChangeListener layoutChangeListener = null;
    @SuppressWarnings("deprecation")
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;

	private AutoFitTextHelper(TextView textView) {
        float scale = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        if (android.os.Build.VERSION.SDK_INT < 11) {
            globalLayoutListener = new PreHoneycombLayoutListener(this);
        } else {
            layoutChangeListener = new LayoutChangeListener(this);
        }
        this.textView = textView;
        this.textPaint = new TextPaint();
        this.setOriginalTextSize(textView.getTextSize());
        this.maxLines = getEffectiveMaxLines(textView);
        this.minTextSize = 8.0F * scale;
        this.maxTextSize = this.originalTextSize;
        this.precision = 0.5F;
    }

    private static float searchTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float minTextSize, float maxTextSize, float precision, DisplayMetrics displayMetrics) {
        float size = (minTextSize + maxTextSize) / 2.0F;
        paint.setTextSize(TypedValue.applyDimension(0, size, displayMetrics));
        int lineCount = 1;
        StaticLayout layout = null;
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            return maxTextSize - minTextSize < precision ? minTextSize : searchTextSize(text, paint, targetWidth, maxLines, minTextSize, size, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            return searchTextSize(text, paint, targetWidth, maxLines, size, maxTextSize, precision, displayMetrics);
        } else {
            float maxLineWidth = 0.0F;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            return !(maxTextSize - minTextSize < precision) ? (maxLineWidth > targetWidth ? searchTextSize(text, paint, targetWidth, maxLines, minTextSize, size, precision, displayMetrics) : (maxLineWidth < targetWidth ? searchTextSize(text, paint, targetWidth, maxLines, size, maxTextSize, precision, displayMetrics) : size)) : minTextSize;
        }
    }

    private static int getEffectiveMaxLines(TextView textView) {
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    private static int countLines(CharSequence text, TextPaint paint, float textSize, float targetWidth, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(0, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return layout.getLineCount();
    }

    public static AutoFitTextHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        AutoFitTextHelper helper = new AutoFitTextHelper(textView);
        boolean enabled = true;
        if (attrs != null) {
            Context context = textView.getContext();
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            enabled = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);
            ta.recycle();
            helper.setMinTextSize(0, minTextSize).setPrecision(precision);
        }

        helper.setEnabled(enabled);
        return helper;
    }

    private void notifyListeners(float newSize, float oldSize) {
        if (this.textSizeListeners != null) {
            Iterator iterator = this.textSizeListeners.iterator();

            while (iterator.hasNext()) {
                OnTextSizeChangeListener l = (OnTextSizeChangeListener) iterator.next();
                l.onTextSizeChanged(newSize, oldSize);
            }
        }

    }

    private static void resizeText(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        if (maxLines > 0 && maxLines != 2147483647) {
            int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (targetWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();
                if (method != null) {
                    text = method.getTransformation(text, textView);
                }

                Context context = textView.getContext();
                Resources r = null;
                if (context != null) {
                    r = context.getResources();
                } else {
                    r = Resources.getSystem();
                }

                DisplayMetrics metrics = r.getDisplayMetrics();
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(maxTextSize);
                if (maxLines == 1 && textPaint.measureText(text, 0, text.length()) > (float) targetWidth || countLines(text, textPaint, maxTextSize, (float) targetWidth, metrics) > maxLines) {
                    maxTextSize = searchTextSize(text, textPaint, (float) targetWidth, maxLines, 0.0F, maxTextSize, precision, metrics);
                }

                textView.setTextSize(0, maxTextSize < minTextSize ? minTextSize : maxTextSize);
            }
        }
    }

    private void setMinTextSizeInternal(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            this.updateTextSize();
        }

    }

    final void updateTextSize() {
        float oldSize = this.textView.getTextSize();
        this.updating = true;
        resizeText(this.textView, this.textPaint, this.minTextSize, this.maxTextSize, this.maxLines, this.precision);
        this.updating = false;
        float newSize = this.textView.getTextSize();
        if (newSize != oldSize) {
            this.notifyListeners(newSize, oldSize);
        }

    }

    private void setOriginalTextSize(float originalTextSize) {
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    public float getPrecision() {
        return this.precision;
    }

    public AutoFitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            this.updateTextSize();
        }

        return this;
    }

    public AutoFitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            this.updateTextSize();
        }

        return this;
    }

    public AutoFitTextHelper setMinTextSize(int unit, float minTextSize) {
        Context context = this.textView.getContext();
        Resources r = null;
        if (context != null) {
            r = context.getResources();
        } else {
            r = Resources.getSystem();
        }

        this.setMinTextSizeInternal(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));
        return this;
    }

    public AutoFitTextHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (this.textSizeListeners == null) {
            this.textSizeListeners = new ArrayList();
        }

        this.textSizeListeners.add(listener);
        return this;
    }

    @SuppressWarnings("deprecation")
	public AutoFitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                if (Build.VERSION.SDK_INT < 11) {
                    this.textView.addTextChangedListener(this.textWatcher);
                    this.textView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    this.textView.addTextChangedListener(this.textWatcher);
                    this.textView.addOnLayoutChangeListener(layoutChangeListener);
                    this.updateTextSize();
                }
            } else if (Build.VERSION.SDK_INT < 11) {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(layoutChangeListener);
                this.textView.setTextSize(0, this.originalTextSize);
            }
        }

        return this;
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    public void setTextSize(int unit, float size) {
        if (!this.updating) {
            Context context = this.textView.getContext();
            Resources r = null;
            if (context != null) {
                r = context.getResources();
            } else {
                r = Resources.getSystem();
            }

            DisplayMetrics multiple = r.getDisplayMetrics();
            this.setOriginalTextSize(TypedValue.applyDimension(unit, size, multiple));
        }
    }
}
