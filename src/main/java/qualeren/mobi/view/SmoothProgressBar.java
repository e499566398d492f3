/*
 * Replaces this ProgressBar's indeterminate drawable with a SmoothProgressDrawable built from XML
 * attributes, where each attribute that is absent falls back to a resource default.
 * setInterpolator then keeps the drawable's interpolator in step with the bar's own.
 */
package qualeren.mobi.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.app.calculator.pluspro.R;

public class SmoothProgressBar extends ProgressBar
{
  public SmoothProgressBar(Context context)
  {
    this(context, null);
  }

  public SmoothProgressBar(Context context, AttributeSet attrs)
  {
    // Falls back to the spbStyle theme attribute, so a theme can style every bar that gives no
    // explicit style.
    this(context, attrs, R.attr.spbStyle);
  }

  public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    Resources resources = context.getResources();
    // defStyle is passed so values from the theme style fill any attribute the layout leaves out.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SmoothProgressBar, defStyle, 0);
    int color = attributes.getColor(1, resources.getColor(R.color.spb_default_color));
    int sectionsCount = attributes.getInteger(4, resources.getInteger(R.integer.spb_default_sections_count));
    int separatorLength = attributes.getDimensionPixelSize(3, resources.getDimensionPixelSize(R.dimen.spb_default_stroke_separator_length));
    float strokeWidth = attributes.getDimension(2, resources.getDimension(R.dimen.spb_default_stroke_width));
    // The default speed is stored as a string resource and parsed to a float, so that resource
    // must hold a valid number.
    float speed = attributes.getFloat(5, Float.parseFloat(resources.getString(R.string.spb_default_speed)));
    int interpolatorType = attributes.getInteger(6, resources.getInteger(R.integer.spb_default_interpolator));
    boolean reversed = attributes.getBoolean(7, resources.getBoolean(R.bool.spb_default_reversed));
    boolean mirrorMode = attributes.getBoolean(8, resources.getBoolean(R.bool.spb_default_mirror_mode));
    int colorsResId = attributes.getResourceId(9, 0);

    attributes.recycle();

    Interpolator interpolator;

    // Type 1 is linear, 2 accelerate-decelerate and 3 decelerate; any other value, including 0,
    // gives accelerate.
    switch (interpolatorType)
    {
    case 1:
      interpolator = new LinearInterpolator();
      break;
    case 2:
      interpolator = new AccelerateDecelerateInterpolator();
      break;
    case 3:
      interpolator = new DecelerateInterpolator();
      break;
    default:
      interpolator = new AccelerateInterpolator();
      break;
    }

    int[] colors = null;

    // A resource id of 0 means no colour array was set, so colors stays null.
    if (colorsResId != 0)
      colors = resources.getIntArray(colorsResId);

    SmoothProgressDrawable.Builder builder = new SmoothProgressDrawable.Builder(context).speed(speed).interpolator(interpolator).sectionsCount(sectionsCount).separatorLength(separatorLength).strokeWidth(strokeWidth).reversed(reversed).mirrorMode(mirrorMode);

    // A non-empty array gives multiple section colours; a missing or empty array falls back to the
    // single color value.
    if (colors != null && colors.length > 0)
      builder.colors(colors);
    else
      builder.color(color);

    setIndeterminateDrawable(builder.build());
  }

  @Override
  public void setInterpolator(Interpolator interpolator)
  {
    // The ProgressBar keeps its own interpolator as well, so both stay in step.
    super.setInterpolator(interpolator);

    Drawable indeterminateDrawable = getIndeterminateDrawable();

    // The check is false for null or for any other drawable type, and in that case only the
    // ProgressBar's interpolator changes.
    if (indeterminateDrawable instanceof SmoothProgressDrawable)
    {
      SmoothProgressDrawable drawable = (SmoothProgressDrawable)indeterminateDrawable;
      drawable.setInterpolator(interpolator);
    }
  }
}
