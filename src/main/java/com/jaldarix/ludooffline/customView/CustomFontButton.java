/*
 * Shows a button whose typeface is loaded from an asset named by the textFont attribute, with
 * optional outlined text. The shared TypefaceCache is checked first, and a font loaded on a miss
 * is stored there so later views do not read it again. Outline width and color are read once in
 * the three-argument constructor. onDraw paints the text twice, as a stroke in the outline color
 * and then filled in the normal color. invalidate is muted between those passes, so the temporary
 * color swaps do not queue another draw.
 */
package com.jaldarix.ludooffline.customView;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ludo.util.TypefaceCache;

import com.legends.ludo.king.R;

public class CustomFontButton extends AppCompatButton {

  /**
   * True only while onDraw runs its two-pass outline drawing; invalidate checks it.
   */
  public boolean strokeDrawing;
  public int strokeWidth;
  public int strokeColor;

  public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomText);
    String font_name = attributes.getString(R.styleable.CustomText_textFont);

    if (!TextUtils.isEmpty(font_name)) {
      Typeface typeface =
          TypefaceCache.getInstance().getTypeface(font_name );
      if (typeface == null) {
        // With no resources, typeface stays null and setTypeface(null) falls back to the default
        // font.
        AssetManager assetManager = getResources() != null ? getResources().getAssets() : null;
        if (assetManager != null) {
          typeface =
              Typeface.createFromAsset(assetManager, font_name );
          TypefaceCache.getInstance().typefaceCache.put( font_name, typeface);
        }
      }
      setTypeface( typeface);
    }

    // A missing outlineWidth reads as 0, which makes onDraw take the plain path; the wider letter
    // spacing only applies when an outline is drawn, and only on API 21+, where setLetterSpacing
    // exists.
    strokeWidth = attributes.getDimensionPixelSize(R.styleable.CustomText_outlineWidth, 0);
    strokeColor = attributes.getColor(R.styleable.CustomText_outlineColor, 0);
    if (strokeWidth > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      setLetterSpacing(0.08F);

    // The TypedArray is shared and must be recycled after the last read.
    attributes.recycle();
  }

  /**
   * No attributes are read here, so the default font is used and strokeWidth stays 0, meaning no
   * outline.
   */
  public CustomFontButton(Context context) {
    super(context);
  }

  public CustomFontButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.buttonStyle);
  }


  public String getResourceTag() {
    return resourceTag;
  }

  public void setResourceTag(String resourceTag) {
    this.resourceTag = resourceTag;
  }

  public String resourceTag;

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
    // The stroke pass must come first so the filled glyphs of the second pass cover its inner
    // half, leaving only the outer edge visible. setTextColor triggers invalidate, which
    // strokeDrawing suppresses; it is cleared only after both passes. Join and color are restored
    // before the fill pass so the paint is left as found.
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
