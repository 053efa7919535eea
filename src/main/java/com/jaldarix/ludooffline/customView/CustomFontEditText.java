/*
 * Shows an edit text whose typeface comes from an asset named by the textFont attribute. The name
 * is looked up in the shared TypefaceCache, and on a miss the font is loaded from assets and
 * cached. The attribute-based constructors go through setTypeFace, which callers can also use to
 * switch fonts later.
 */
package com.jaldarix.ludooffline.customView;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ludo.util.TypefaceCache;

import com.legends.ludo.king.R;

public class CustomFontEditText extends AppCompatEditText {


  public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomText);
    String font_name = attributes.getString(R.styleable.CustomText_textFont);
    setTypeFace(font_name);
    attributes.recycle();
  }



  /**
   * set font type face
   * @param font_name font asset name
   */
  public void setTypeFace(String font_name){
    // A null or empty name leaves the current typeface unchanged.
    if (!TextUtils.isEmpty(font_name)) {
      Typeface typeface =
          TypefaceCache.getInstance().getTypeface(font_name );
      // On a cache miss the font is loaded from assets and cached under the same name, so the next
      // view using it skips the asset read.
      if (typeface == null) {
        AssetManager assetManager =
            getResources() != null ? getResources().getAssets() : null;
        if (assetManager != null) {
          typeface =
              Typeface.createFromAsset(assetManager, font_name);
          TypefaceCache.getInstance().typefaceCache.put(font_name, typeface);
        }
      }
      setTypeface( typeface);
    }
  }

  /**
   * No attributes are read, so the view keeps its default font until setTypeFace is called.
   */
  public CustomFontEditText(Context context) {
    super(context);
  }

  public CustomFontEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }



}
