/*
 * Shows a text view combining cached asset typefaces with optional outlined text. Font name,
 * outline width and outline color come from the CustomText attributes in the three-argument
 * constructor, and the font is applied through setTypeFace. When an outline width is set, onDraw
 * draws the text first as a colored stroke and then filled in the normal color. invalidate is
 * suppressed during that sequence.
 */
package com.jaldarix.ludooffline.customView;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ludo.util.TypefaceCache;

import com.legends.ludo.king.R;

public class CustomFontTextView extends AppCompatTextView {

  public boolean strokeDrawing;
  public int strokeWidth;
  public int strokeColor;

  public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomText);
    String font_name = attributes.getString(R.styleable.CustomText_textFont);
    setTypeFace(font_name);
    // Defaults to 0 when the attribute is absent, so onDraw takes the single-pass path; unlike the
    // button, no letter spacing is changed here.
    strokeWidth = attributes.getDimensionPixelSize(R.styleable.CustomText_outlineWidth, 0);
    strokeColor = attributes.getColor(R.styleable.CustomText_outlineColor, 0);

    attributes.recycle();
  }
  public void setTypeFace(String font_name){
    // Any exception from the lookup or asset load is printed and swallowed; setTypeface is then
    // skipped, so the view keeps its previous typeface.
    try {
      if (!TextUtils.isEmpty(font_name) ) {
        Typeface typeface = TypefaceCache.getInstance().getTypeface(font_name );
        if (typeface == null) {
          AssetManager assetManager = getResources() != null ? getResources().getAssets() : null;
          if (assetManager != null) {
            typeface = Typeface.createFromAsset(assetManager, font_name);
            TypefaceCache.getInstance().typefaceCache.put(font_name, typeface);
          }
        }
        setTypeface(typeface);
      }
    }
    catch (Exception exception){
      exception.printStackTrace();
    }
  }
  /**
   * This constructor reads no attributes, so there is no custom font and strokeWidth stays 0.
   */
  public CustomFontTextView(Context context) {
    super(context);
  }

  public CustomFontTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  // Suppresses invalidation while the outline pass changes the text color
  @Override
  public void invalidate() {
    if (strokeDrawing) {
      return;
    }
    super.invalidate();
  }
  @Override
  public void onDraw(Canvas canvas) {
    // Stroke first, fill second, so the filled text covers the inner half of the stroke and only
    // an outer outline shows. strokeDrawing stays true across both setTextColor calls so their
    // invalidate requests are dropped.
    if (strokeWidth > 0) {
      strokeDrawing = true;
      Paint paint = getPaint();
      int previousColor = getCurrentTextColor();
      Paint.Join previousPaintJoin = paint.getStrokeJoin();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      paint.setStrokeJoin(Paint.Join.ROUND);
      setTextColor(strokeColor);
      super.onDraw(canvas);
      paint.setStrokeJoin(previousPaintJoin);
      setTextColor(previousColor);
      paint.setStyle(Paint.Style.FILL);
      super.onDraw(canvas);
      strokeDrawing = false;
    } else {
      super.onDraw(canvas);
    }
  }

}
