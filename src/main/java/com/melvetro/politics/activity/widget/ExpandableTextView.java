/*
 * Wraps a text view and a toggle label in a vertical layout that shows at most maxLines lines
 * until the user expands it, animating the height change. setText marks the text for a measuring
 * pass; the next onMeasure finds the full text height and, when the text has more lines than
 * maxLines, records the collapsed height and shows the toggle. A click flips collapsed and drives
 * a timed animator that resizes the layout frame by frame. For list rows, bindExpandState restores
 * each position's state from a caller-owned SparseBooleanArray and a click stores the change back.
 */
package com.melvetro.politics.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvetro.politics.R;

/**
 * 封装个可以展开与收缩的TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int    DEFAULT_MAX_LINES       = 4;
    /**
     * Line count above which the toggle appears; text with this many lines or fewer shows in full
     * with no toggle.
     */
    public               int    maxLines                = DEFAULT_MAX_LINES;
    private static final int    DEFAULT_ANIM_DURATION   = 300;
    /**
     * When collapsed is true the content is limited to maxLines and the toggle offers to show more.
     * When false, all lines are shown.
     */
    public               int    animDuration            = DEFAULT_ANIM_DURATION;
    /**
     * Read with getDimensionPixelSize and applied in pixel units, so 54 is a raw pixel size that
     * is not scaled for screen density.
     */
    private static final int    DEFAULT_TEXT_SIZE       = 54;
    public               int    textSizePx              = DEFAULT_TEXT_SIZE;
    private static final float  DEFAULT_LINE_SPACING    = 1f;
    public               float  lineSpacingMultiplier   = DEFAULT_LINE_SPACING;
    public               int    textColor;
    public               int    toggleTextColor;
    public               String expandText, collapseText;
    /**
     * Attribute code for the toggle's position: 0 start, 1 centered, 2 end.
     */
    public               int    gravity                 = GRAVITY_LEFT;
    private static final int    GRAVITY_LEFT            = 0;
    private static final int    GRAVITY_CENTER          = 1;
    private static final int    GRAVITY_RIGHT           = 2;
    public               TextView contentView,            toggleView;
    public Drawable     expandDrawable            = null, collapseDrawable = null;
    public int          collapsedHeight           = 0;    //the height of the collapsed state
    public int          fullHeight                = 0;    //the full height of TextView
    public boolean      animating                 = false;
    public AnimatorSet  animatorSet               = null; //the running toggle animation
    public boolean      collapsed                 = true;
    /**
     * Row index under which this view stores its state in statesArray.
     */
    public int          position;
    /**
     * Shared with the caller and keyed by row position; true or absent means collapsed.
     */
    public SparseBooleanArray statesArray                = null;
    public boolean      needsMeasure; //will do benchwork when true
    /**
     * Optional receiver of onHeightMeasured, sent from onMeasure only while collapsed, and
     * onExpandStateChanged, sent when a toggle animation ends; null skips both.
     */
    public OnExpandStateChangeListener listener                  = null;
    /**
     * Height of everything in this layout outside the content text (the toggle and padding), taken
     * after layout by offsetTask.
     */
    public int          offsetHeight              = 0;    //the height offset

    /**
     * Passes null attributes, so every value falls back to the defaults in initAttributes.
     */
    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * load value from attributes
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // The child views come from this layout and are attached directly to this view.
        LayoutInflater.from(context).inflate(R.layout.expandable_textview_layout, this, true);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);

        //Load attributes form attributes set value
        maxLines = typedArray.getInt(R.styleable.ExpandableTextView_maxLine, DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration,
                DEFAULT_ANIM_DURATION);
        textSizePx = typedArray.getDimensionPixelSize(R.styleable.ExpandableTextView_textSize,
                DEFAULT_TEXT_SIZE);
        lineSpacingMultiplier = typedArray.getFloat(R.styleable.ExpandableTextView_lineSpace,
                DEFAULT_LINE_SPACING);
        // Both text colors fall back to the gray color resource when the attribute is absent.
        textColor = typedArray.getColor(R.styleable.ExpandableTextView_textColor,
                getResources().getColor(R.color.gray));
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        gravity = typedArray.getInt(R.styleable.ExpandableTextView_gravity, GRAVITY_LEFT);
        expandText = typedArray.getString(R.styleable.ExpandableTextView_expandText);
        collapseText = typedArray.getString(R.styleable.ExpandableTextView_collapseText);
        toggleTextColor = typedArray.getColor(R.styleable.ExpandableTextView_toggleTextColor,
                getResources().getColor(R.color.gray));

        //验证是否设置了
        if (expandDrawable == null) {
            expandDrawable = getContext().getResources().getDrawable(R.drawable.ic_down_arrow,
                    getContext().getTheme());
        }
        if (collapseDrawable == null) {
            collapseDrawable = getContext().getResources().getDrawable(R.drawable.ic_up_arrow,
                    getContext().getTheme());
        }
        // Labels missing from the attributes fall back to string resources, so expandText and
        // collapseText are non-null after this.
        if (expandText == null) {
            expandText = getContext().getString(R.string.expand);
        }
        if (collapseText == null) {
            collapseText = getContext().getString(R.string.collapse);
        }
        typedArray.recycle();
    }


    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The text view and the toggle both send their clicks to onClick.
        contentView = (TextView) findViewById(R.id.content_textview);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        contentView.setLineSpacing(0, lineSpacingMultiplier);
        contentView.setOnClickListener(this);

        toggleView = (TextView) findViewById(R.id.toggle_view);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Unknown gravity codes leave the new layout params' default gravity.
        if (gravity == GRAVITY_LEFT) {
            layoutParams.gravity = Gravity.START;
        } else if (gravity == GRAVITY_CENTER) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (gravity == GRAVITY_RIGHT) {
            layoutParams.gravity = Gravity.END;
        }
        toggleView.setLayoutParams(layoutParams);
        // While collapsed the label offers expandText with the expand arrow, and the reverse when
        // expanded.
        toggleView.setText(collapsed ? expandText : collapseText);
        toggleView.setTextColor(toggleTextColor);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ?
                expandDrawable : collapseDrawable, null);
        toggleView.setCompoundDrawablePadding(10);//设置文字跟图片的间距
        toggleView.setOnClickListener(this);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //while re layout notification massages comming ,do the bench work;
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so the re-measures below do not repeat this work; while the view is GONE
        // the flag stays set and the work waits until it is shown.
        needsMeasure = false;
        // The first pass measures the text with no line limit and no toggle, to learn its true
        // line count.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits leaves the toggle GONE, which makes onClick ignore clicks.
        if (contentView.getLineCount() <= maxLines) {
            return;
        }
        // getLineTop of the line count is the bottom of the last line; e.g. six 40 px lines give
        // 240, and 10 px of top and bottom compound padding make fullHeight 250.
        int textHeight = contentView.getLayout().getLineTop(contentView.getLineCount());
        int padding    = contentView.getCompoundPaddingTop() + contentView.getCompoundPaddingBottom();
        Log.e("MITI", "getRealTextViewHeight:" + textHeight + "," + padding);
        fullHeight = textHeight + padding;

        if (collapsed) {
            contentView.setMaxLines(maxLines);
        }
        toggleView.setVisibility(VISIBLE);
        // Second pass with the line limit and the visible toggle, so the measured height is the
        // collapsed size of the whole widget.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
//offset view ,while in first screen,view may not start from the top of the screen ,so we post ui work to main thread

            contentView.post(offsetTask);

            // Recorded only in the collapsed state; it is the target height for collapsing in
            // onClick.
            collapsedHeight = getMeasuredHeight();
            if (listener != null) {
                listener.onHeightMeasured(this, collapsedHeight);
            }
        }
    }

    public Runnable offsetTask = new Runnable() {
        @Override
        public void run() {
            // Runs after layout, when both heights are set; the difference is the toggle and
            // padding, later removed from the frame height to get the text's max height during
            // animation.
            offsetHeight = getHeight() - contentView.getHeight();
        }
    };


    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports " +
                    "Vertical " +
                    "Orientation" +
                    ".");
        }
        super.setOrientation(orientation);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        //while animation is go on,interception all touch events
        return animating;
    }

    /**
     * toggle the state of TextView between collapsed and expanded
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(View view) {
        // No visible toggle means the text fits, so clicks on the text or toggle do nothing.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        toggleView.setText(collapsed ? expandText : collapseText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ?
                expandDrawable : collapseDrawable, null);

        // Writes the new state back so a recycled row bound to this position restores it.
        if (statesArray != null) {
            statesArray.put(position, collapsed);
        }

        // Until the animation ends, onInterceptTouchEvent takes all touches so the children get no
        // clicks.
        animating = true;

        // An alpha animation from 1 to 1 changes nothing visible; it serves only as a timer whose
        // fraction drives the height updates below.
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1, 1);
        // Kept in animatorSet so bindExpandState can cancel it when the view is reused.
        AnimatorSet       set            = animatorSet = new AnimatorSet();
        set.playTogether(valueAnimator);
        set.setDuration(animDuration).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = getHeight();

                //get the final height will we animator to
                int endHeight = collapsed ? collapsedHeight : getHeight() + fullHeight - contentView
                        .getHeight();

                //this just for saving than invoke getHeight many times;
                float changeHeight = endHeight - height;

                // Moves from the current height toward the target by the elapsed fraction, e.g.
                // height 200, target 400 and fraction 0.5 give 300. When expanding, the target is
                // the current height plus the text still hidden, fullHeight minus the content's
                // current height.
                int newHeight = (int) (height + changeHeight * animation.getAnimatedFraction());
                // The text's max height is the frame height minus the toggle and padding found by
                // offsetTask, so the text fits inside the new frame.
                contentView.setMaxHeight(newHeight - offsetHeight);

                // Sets a fixed pixel height on the layout params; it stays fixed after the
                // animation until bindExpandState restores WRAP_CONTENT. The view must have layout
                // params, so it must be attached to a parent.
                getLayoutParams().height = (newHeight);
                requestLayout();
            }
        });
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the set also delivers this end callback, so animating is reset and
                // the listener is called then as well.
                clearAnimation();
                animating = false;

                if (listener != null) {
                    listener.onExpandStateChanged(collapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        //while set a text ,must do the bench work;
        needsMeasure = true;
        contentView.setText(text);
        // Null or empty text hides the whole widget; onMeasure skips its work while hidden,
        // keeping needsMeasure set for later.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Nullable
    public CharSequence getText() {
        // Before onFinishInflate finds the text view, an empty string is returned.
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }
    /**
     * Overrides the collapse target; the next measuring pass in the collapsed state replaces it.
     */
    public void setmCollapsedHeight(int collapsedHeight){
        this.collapsedHeight = collapsedHeight;
    }

    /**
     * bind data to ExpandableTextView
     *
     * @param text the content with bind to ExpandableTextView
     * @param statesArray the collapse or expand state of the data list
     * @param Pos       position of the data list
     */
    public final void bindExpandState(@Nullable final CharSequence text, @NonNull final
        SparseBooleanArray statesArray, final int Pos) {
        this.statesArray = statesArray;
        this.position = Pos;
        // Positions with no stored state start collapsed.
        boolean isCollapsed = statesArray.get(Pos, true);
        //we must clear animation effect while reusing view to prevent problem of messing view
        clearAnimation();
        // A toggle animation still running would keep setting the old row's height.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Set before setText so the measuring pass it triggers applies the line limit for this
        // row's state.
        collapsed = isCollapsed;
        toggleView.setText(isCollapsed ? expandText : collapseText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ? expandDrawable
                : collapseDrawable, null);

        toggleView.setOnClickListener(this);
        setText(text);
        // Undoes the fixed height left by an earlier toggle animation so the row can size to its
        // new text.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }


    /**
     * callback of expand or Collapsed state,use this to update your UI state
     */
    public interface OnExpandStateChangeListener {
        /**
         * do something while expandable textview has been expand or collapsed
         *
         * @param isCollapsed collapsed if  isCollapsed is true ,or expanded
         */
        void onExpandStateChanged(boolean isCollapsed);

        /**
         * get the collapsed height
         *
         * @param view           the ExpandableTextView
         * @param collapseHeight the current height of ExpandableTextView on screen
         */
        void onHeightMeasured(ExpandableTextView view, int collapseHeight);
    }
}
