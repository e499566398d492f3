/*
 * Draws a horizontally scrolling row of text tabs kept in step with a ViewPager. The constructor
 * builds the tab container, converts dp defaults to pixels and lets XML attributes override them.
 * setViewPager then creates one tab per page and installs PageListener on the pager. PageListener
 * records the current page and scroll fraction, scrolls the strip and triggers a redraw, and it
 * forwards every event to an optional external listener. onDraw paints the indicator, the
 * underline and the dividers from that shared position state, and the saved instance state keeps
 * the current position.
 */
package qualeren.mobi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import java.util.Locale;

public class PagerSlidingTabStripShortLine
  extends HorizontalScrollView
{
  /**
   * The two attributes are read by index 0 and 1 below, so their order here decides which value is
   * text size and which is colour.
   */
  private static final int[] TAB_ATTRS = { android.R.attr.textSize, android.R.attr.textColor };
  private int currentPosition = 0;
  /**
   * Fraction from 0 to 1 of the way from currentPosition towards the next page during a swipe;
   * onDraw uses it to slide the indicator.
   */
  private float currentPositionOffset = 0.0F;
  private Paint dividerPaint;
  private int dividerPadding = 12;
  private int dividerWidth = 1;
  private LinearLayout.LayoutParams expandedTabLayoutParams;
  private LinearLayout.LayoutParams defaultTabLayoutParams;
  /**
   * Installed on the pager by setViewPager; it is the only path by which the strip learns about
   * page changes.
   */
  private final PageListener internalPageListener = new PageListener();
  private int tabBackgroundResId = R.drawable.background_tab;
  private int indicatorColor = 0xFF666666;
  private int indicatorHeight = 5;
  private Locale currentLocale;
  /**
   * Last value passed to scrollTo, kept so an unchanged position does not cause another scroll.
   */
  private int lastScrollX = 0;
  /**
   * Optional external listener; PageListener calls it after updating the strip, and null is
   * allowed.
   */
  public ViewPager.OnPageChangeListener pageListener;
  private Paint rectPaint;
  private int scrollOffset = 52;
  private boolean shouldExpand = false;
  private int tabCount;
  private int tabPadding = 24;
  private LinearLayout tabsContainer;
  /**
   * Makes onMeasure stretch the tabs at most once per set of tabs; setViewPager resets it.
   */
  private boolean tabsExpanded = false;
  private int tabTextColor = 0xFF666666;
  private int tabTextSize = 16;
  private Typeface tabTypeface = null;
  private int tabTypefaceStyle = Typeface.BOLD;
  private boolean textAllCaps = false;
  private int underlineColor = 0x1A000000;
  private int underlineHeight = 2;
  private ViewPager pager;
  private int dividerColor = 0x1A000000;

  public PagerSlidingTabStripShortLine(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public PagerSlidingTabStripShortLine(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    setFillViewport(true);
    setWillNotDraw(false);

    this.tabsContainer = new LinearLayout(context);
    this.tabsContainer.setGravity(Gravity.CENTER);
    this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    addView(this.tabsContainer);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // The defaults above are in dp and are converted to pixels before the XML attributes
    // below can override them. At density 2.0 the 52 dp scroll offset becomes 104 px.
    this.scrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, displayMetrics);
    this.indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, displayMetrics);
    this.underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, displayMetrics);
    this.dividerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, displayMetrics);
    this.tabPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPadding, displayMetrics);
    this.dividerWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth, displayMetrics);
    // Text size uses sp, so it follows the user's font scale.
    this.tabTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tabTextSize, displayMetrics);

    TypedArray textAttributes = context.obtainStyledAttributes(attrs, TAB_ATTRS);

    this.tabTextSize = textAttributes.getDimensionPixelSize(0, this.tabTextSize);
    this.tabTextColor = textAttributes.getColor(1, this.tabTextColor);

    textAttributes.recycle();

    // Indexes below are positions within R.styleable.PagerSlidingTabStrip, and each read keeps the
    // pixel default computed above when the attribute is absent.
    TypedArray stripAttributes = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

    this.indicatorColor = stripAttributes.getColor(0, this.indicatorColor);
    this.underlineColor = stripAttributes.getColor(1, this.underlineColor);
    this.dividerColor = stripAttributes.getColor(2, this.dividerColor);
    this.indicatorHeight = stripAttributes.getDimensionPixelSize(3, this.indicatorHeight);
    this.underlineHeight = stripAttributes.getDimensionPixelSize(4, this.underlineHeight);
    this.dividerPadding = stripAttributes.getDimensionPixelSize(5, this.dividerPadding);
    this.tabPadding = stripAttributes.getDimensionPixelSize(6, this.tabPadding);
    this.tabBackgroundResId = stripAttributes.getResourceId(8, this.tabBackgroundResId);

    this.shouldExpand = stripAttributes.getBoolean(9, this.shouldExpand);
    this.scrollOffset = stripAttributes.getDimensionPixelSize(7, this.scrollOffset);
    this.textAllCaps = stripAttributes.getBoolean(10, this.textAllCaps);

    stripAttributes.recycle();

    this.rectPaint = new Paint();
    this.rectPaint.setAntiAlias(true);
    this.rectPaint.setStyle(Paint.Style.FILL);

    this.dividerPaint = new Paint();
    this.dividerPaint.setAntiAlias(true);
    this.dividerPaint.setStrokeWidth(this.dividerWidth);

    // Expanded tabs get zero width and equal weight, so they share the row evenly.
    this.defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

    // The locale is used to upper-case titles when textAllCaps is set, so the result follows the
    // device's language rules.
    if (this.currentLocale == null)
      this.currentLocale = getResources().getConfiguration().locale;
  }

  /**
   * Builds one text tab per page title of the pager's adapter and follows the pager's page changes.
   * A tap on a tab shows its page.
   */
  public void setViewPager(ViewPager pager)
  {
    this.pager = pager;
    // This replaces the pager's single listener, so other code must listen through
    // setOnPageChangeListener on this strip to keep receiving events.
    pager.setOnPageChangeListener(this.internalPageListener);

    this.tabsContainer.removeAllViews();
    // The pager must already have an adapter; its count sets how many tabs are built and how many
    // children the other methods walk.
    this.tabCount = pager.getAdapter().getCount();
    // Reset so the new tabs get their own chance to be stretched in onMeasure.
    this.tabsExpanded = false;
    for (int i = 0; i < this.tabCount; i++)
      addTab(i, pager.getAdapter().getPageTitle(i));
    updateTabStyles();

    // Read after the tabs exist, so the indicator starts under the pager's selected page.
    this.currentPosition = pager.getCurrentItem();
  }

  /**
   * Listener that receives the pager's events after the strip has handled them.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    this.pageListener = listener;
  }

  public void setTypeface(Typeface typeface, int style)
  {
    this.tabTypeface = typeface;
    this.tabTypefaceStyle = style;
    // Before setViewPager there are no tabs, so the values are only stored and are applied when
    // the tabs are built.
    updateTabStyles();
  }

  public void setIndicatorColor(int color)
  {
    this.indicatorColor = color;
    // The indicator is painted in onDraw, so a redraw is enough and the tabs need no restyling.
    invalidate();
  }

  public void setTextColor(int color)
  {
    this.tabTextColor = color;
    updateTabStyles();
  }

  private void addTab(final int position, CharSequence title)
  {
    TextView tab = new TextView(getContext());
    tab.setText(title);
    tab.setGravity(Gravity.CENTER);
    tab.setSingleLine();
    tab.setFocusable(true);
    tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
    tab.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The click uses the pager field when the tab is tapped, and position is the index
        // captured when the tab was built.
        pager.setCurrentItem(position);
      }
    });
    // Tabs are inserted at their page index, so child i of the container always matches page i.
    this.tabsContainer.addView(tab, position, this.shouldExpand ? this.expandedTabLayoutParams : this.defaultTabLayoutParams);
  }

  /**
   * Applies the background, text size, typeface and colour to every tab.
   */
  private void updateTabStyles()
  {
    for (int i = 0; i < this.tabCount; i++)
    {
      TextView tab = (TextView)this.tabsContainer.getChildAt(i);
      tab.setBackgroundResource(this.tabBackgroundResId);
      // The size is given in PX because tabTextSize was already converted to pixels in the
      // constructor.
      tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
      tab.setTypeface(this.tabTypeface, this.tabTypefaceStyle);
      tab.setTextColor(this.tabTextColor);
      // Rewrites the stored text, so titles stay upper case after later style updates.
      if (this.textAllCaps)
        tab.setText(tab.getText().toString().toUpperCase(this.currentLocale));
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // UNSPECIFIED gives no width to fill.
    if (!this.shouldExpand || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED)
      return;

    // Computed by super.onMeasure above, so it reflects the width this strip was given.
    int measuredWidth = getMeasuredWidth();
    int tabsWidth = 0;

    for (int i = 0; i < this.tabCount; i++)
      tabsWidth += this.tabsContainer.getChildAt(i).getMeasuredWidth();

    // Stretch the tabs over the full width once, if they all fit
    if (!this.tabsExpanded && tabsWidth > 0 && measuredWidth > 0)
    {
      // With a width of 1080 px and three 200 px tabs, 600 ≤ 1080, so each tab gets weight 1 and
      // ends up 360 px wide. setLayoutParams requests a new layout, in which the weights take
      // effect. If the tabs add up to 1200 px they keep their widths and the strip scrolls, and
      // tabsExpanded still stops this check from running again.
      if (tabsWidth <= measuredWidth)
        for (int i = 0; i < this.tabCount; i++)
          this.tabsContainer.getChildAt(i).setLayoutParams(this.expandedTabLayoutParams);

      this.tabsExpanded = true;
    }
  }

  /**
   * Scrolls so the tab at position, shifted by offset pixels, sits scrollOffset pixels from the
   * left edge.
   */
  private void scrollToChild(int position, int offset)
  {
    if (this.tabCount == 0)
      return;

    int newScrollX = offset + this.tabsContainer.getChildAt(position).getLeft();
    // The first tab at rest is left at scroll 0. Otherwise, with the tab's left edge at 500,
    // offset 0 and scrollOffset 104, the strip scrolls to 396.
    if (position > 0 || offset > 0)
      newScrollX -= this.scrollOffset;

    if (newScrollX != this.lastScrollX)
    {
      this.lastScrollX = newScrollX;
      scrollTo(newScrollX, 0);
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Edit mode and an empty strip are skipped, because the code below reads the child at
    // currentPosition.
    if (isInEditMode() || this.tabCount == 0)
      return;

    int height = getHeight();

    this.rectPaint.setColor(this.indicatorColor);
    View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
    float lineLeft = currentTab.getLeft();
    float lineRight = currentTab.getRight();

    // Interpolate the indicator towards the next tab while scrolling
    if (this.currentPositionOffset > 0.0F && this.currentPosition < this.tabCount - 1)
    {
      View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
      float nextTabLeft = nextTab.getLeft();
      float nextTabRight = nextTab.getRight();
      // With the current tab spanning 0–200, the next spanning 200–500 and an offset of 0.25, the
      // indicator runs from 50 to 275.
      lineLeft = nextTabLeft * this.currentPositionOffset + lineLeft * (1.0F - this.currentPositionOffset);
      lineRight = nextTabRight * this.currentPositionOffset + lineRight * (1.0F - this.currentPositionOffset);
    }

    // The indicator is drawn before the underline, so where the two overlap the underline is
    // painted on top.
    canvas.drawRect(lineLeft, height - this.indicatorHeight, lineRight, height, this.rectPaint);

    this.rectPaint.setColor(this.underlineColor);
    // The underline spans the whole container width, including tabs scrolled out of view.
    canvas.drawRect(0.0F, height - this.underlineHeight, this.tabsContainer.getWidth(), height, this.rectPaint);

    this.dividerPaint.setColor(this.dividerColor);

    // There are tabCount − 1 dividers, one at the right edge of every tab but the last, each inset
    // by dividerPadding at top and bottom.
    for (int i = 0; i < this.tabCount - 1; i++)
    {
      View tab = this.tabsContainer.getChildAt(i);
      canvas.drawLine(tab.getRight(), this.dividerPadding, tab.getRight(), height - this.dividerPadding, this.dividerPaint);
    }
  }

  @Override
  public void onRestoreInstanceState(Parcelable state)
  {
    // The state is assumed to be the SavedState written by onSaveInstanceState.
    SavedState savedState = (SavedState)state;
    super.onRestoreInstanceState(savedState.getSuperState());
    this.currentPosition = savedState.currentPosition;
    // Only the position is restored; the offset stays as it is until the pager reports a scroll.
    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState()
  {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    // Only the selected position is saved; the scroll offset and the tabs themselves are rebuilt
    // from the pager.
    savedState.currentPosition = this.currentPosition;
    return savedState;
  }

  static class SavedState extends View.BaseSavedState
  {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      @Override
      public SavedState createFromParcel(Parcel parcel)
      {
        return new SavedState(parcel);
      }

      @Override
      public SavedState[] newArray(int size)
      {
        return new SavedState[size];
      }
    };
    int currentPosition;

    public SavedState(Parcelable superState)
    {
      super(superState);
    }

    private SavedState(Parcel parcel)
    {
      super(parcel);
      // Reads in the same order writeToParcel writes: the parent state first, then the position.
      this.currentPosition = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
      super.writeToParcel(parcel, flags);
      parcel.writeInt(this.currentPosition);
    }
  }

  private class PageListener
    implements ViewPager.OnPageChangeListener
  {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
      currentPosition = position;
      currentPositionOffset = positionOffset;
      // The pixel offset is scaled by the current tab's width rather than the page width, so half
      // a swipe across a 300 px tab scrolls 150 px further.
      scrollToChild(position, (int)(positionOffset * tabsContainer.getChildAt(position).getWidth()));
      // Forces onDraw to move the indicator to the new interpolated place.
      invalidate();
      if (pageListener != null)
        pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
      // Once settled, the strip snaps to the selected page's tab with no extra offset.
      if (state == ViewPager.SCROLL_STATE_IDLE)
        scrollToChild(pager.getCurrentItem(), 0);
      if (pageListener != null)
        pageListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position)
    {
      // Selection needs no drawing here, because onPageScrolled already tracks the position, so
      // this event is only forwarded.
      if (pageListener != null)
        pageListener.onPageSelected(position);
    }
  }
}
