/*
 * A vertical layout that shows a block of text with a toggle label and icon under it. The text is
 * clipped to a set number of lines when it runs longer. setText marks the view for a fresh
 * measure, and onMeasure then measures the full text, records its height, applies the line limit
 * and records the collapsed height. A tap on the text or the toggle flips the expanded flag. The
 * view height is then animated toward the collapsed height or the full-text height, and the
 * listener is told when the animation ends. Touches are held back from the children while the
 * height is changing.
 */
package com.dorvavan.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public TextView contentView;
    public Drawable collapseDrawable;
    public TextView expandCollapseView;
    /**
     * Whole-view height with the line limit applied, recorded in onMeasure and used as the target
     * when clipping again. setmCollapsedHeight can overwrite it.
     */
    public int collapsedHeight;
    public Drawable expandDrawable;
    public String collapseText;
    public int contentTextSize;
    public float lineSpacingMultiplier;
    public int animDuration;
    public int maxCollapsedLines;
    public int expandCollapseTextColor;
    public String expandText;
    /**
     * While true, onInterceptTouchEvent takes every touch, so repeated taps cannot start a second
     * animation mid-way.
     */
    public boolean animating;
    /**
     * Starts true, so long text is clipped the first time it is measured.
     */
    public boolean expanded = true;
    /**
     * Set by setText and cleared by the next visible measure, so the line-count check runs once
     * per text change.
     */
    public boolean needsRemeasure;
    public int drawableGravity;
    public int contentTextColor;
    /**
     * Height of every text line plus the text view's compound padding, taken in onMeasure before
     * the limit is applied.
     */
    public int extraHeight;
    /**
     * Space in this view not taken by the text view, such as the toggle row and padding. It is
     * subtracted when capping the text view's height during the animation.
     */
    public int headerOffset;
    public ExpandStateListener stateListener;
    /**
     * Runs after layout, because getHeight only reflects the new measurement once layout has
     * happened.
     */
    public Runnable updateHeightTask = new Runnable() {
        @Override
        public final void run() {
            ExpandableTextView.this.headerOffset = ExpandableTextView.this.getHeight() - ExpandableTextView.this.contentView.getHeight();
        }
    };

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Called by the two- and three-argument constructors after inflating the child layout. Missing
     * attributes fall back to 4 lines, 300 ms, 54px text, spacing 1.0 and black text.
     */
    public final void init(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.expandabletextview, this, true);
        setOrientation(VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
        this.maxCollapsedLines = obtainStyledAttributes.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 4);
        this.animDuration = obtainStyledAttributes.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        this.contentTextSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.ExpandableTextView_contentTextSize, 54);
        this.lineSpacingMultiplier = obtainStyledAttributes.getFloat(R.styleable.ExpandableTextView_contentLineSpacingMultiplier, 1.0f);
        this.contentTextColor = obtainStyledAttributes.getColor(R.styleable.ExpandableTextView_contentTextColor, Color.BLACK);
        this.expandDrawable = obtainStyledAttributes.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        this.collapseDrawable = obtainStyledAttributes.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        this.drawableGravity = obtainStyledAttributes.getInt(R.styleable.ExpandableTextView_DrawableAndTextGravity, 0);
        this.expandText = obtainStyledAttributes.getString(R.styleable.ExpandableTextView_expandText);
        this.collapseText = obtainStyledAttributes.getString(R.styleable.ExpandableTextView_collapseText);
        this.expandCollapseTextColor = obtainStyledAttributes.getColor(R.styleable.ExpandableTextView_expandCollapseTextColor, Color.BLACK);
        // Bundled drawables and strings are used when the attributes are absent.
        if (this.expandDrawable == null) {
            this.expandDrawable = getContext().getResources().getDrawable(R.drawable.ic_expand_more_black_12dp, getContext().getTheme());
        }
        if (this.collapseDrawable == null) {
            this.collapseDrawable = getContext().getResources().getDrawable(R.drawable.ic_expand_less_black_12dp, getContext().getTheme());
        }
        if (this.expandText == null) {
            this.expandText = getContext().getString(R.string.expand_string);
        }
        if (this.collapseText == null) {
            this.collapseText = getContext().getString(R.string.collapsed_string);
        }
        // Done only after the last read, because the TypedArray cannot be used once recycled.
        obtainStyledAttributes.recycle();
    }


    @Nullable
    public CharSequence getText() {
        // Returns an empty string until onFinishInflate has assigned contentView.
        return this.contentView == null ? "" : this.contentView.getText();
    }

    @Override
    public final void onClick(View view) {
        // The toggle is visible only when the text had more lines than the limit. Otherwise taps
        // on the text or the toggle do nothing.
        if (this.expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }
        // After the flip, a true flag shows the expand label and icon, and false shows the
        // collapse ones.
        this.expanded = !this.expanded;
        this.expandCollapseView.setText(this.expanded ? this.expandText : this.collapseText);
        Drawable drawable = this.expanded ? this.expandDrawable : this.collapseDrawable;
        this.expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        this.animating = true;

        // A no-op alpha animation used only as a timer for the height change
        final ValueAnimator animator = ObjectAnimator.ofFloat(this.contentView, "alpha", 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.setDuration((long) this.animDuration).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The start is the current height on every frame, not the height when the tap
                // happened. Each frame therefore moves by a fraction of the remaining gap: for
                // example from 600 toward 300 at fraction 0.5 it lands on 450.
                int startHeight = ExpandableTextView.this.getHeight();
                // The opening target swaps the current text height for the full text height. With
                // the view at 300, the text at 240 and extraHeight at 600, the target is 660.
                int endHeight = ExpandableTextView.this.expanded ? ExpandableTextView.this.collapsedHeight : (ExpandableTextView.this.getHeight() + ExpandableTextView.this.extraHeight) - ExpandableTextView.this.contentView.getHeight();
                int currentHeight = (int) (valueAnimator.getAnimatedFraction() * ((float) (endHeight - startHeight)) + startHeight);
                // The text view is capped so the text stays above the toggle row within the
                // animated height.
                ExpandableTextView.this.contentView.setMaxHeight(currentHeight - ExpandableTextView.this.headerOffset);

                ViewGroup.LayoutParams layoutParams = ExpandableTextView.this.getLayoutParams();
                // Writes the parent-assigned layout params directly, so the view must already be
                // attached with layout params.
                layoutParams.height = currentHeight;
                ExpandableTextView.this.requestLayout();
            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
            @Override
            public final void onAnimationStart(Animator animator) {
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // Touches reach the children again from here on.
                ExpandableTextView.this.clearAnimation();
                ExpandableTextView.this.animating = false;
                // expanded set means the text is line-limited again, otherwise it is shown in full.
                if (ExpandableTextView.this.stateListener != null) {
                    if (ExpandableTextView.this.expanded) {
                        ExpandableTextView.this.stateListener.onCollapse();
                    } else {
                        ExpandableTextView.this.stateListener.onExpand();
                    }
                }
            }
        });
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both child views come from the layout inflated in init, and taps on either one go to
        // onClick.
        this.contentView = (TextView) findViewById(R.id.expandable_text);
        this.contentView.setTextColor(this.contentTextColor);
        // The unit is pixels, matching the pixel size read in init.
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.contentTextSize);
        this.contentView.setLineSpacing(0.0f, this.lineSpacingMultiplier);
        this.contentView.setOnClickListener(this);
        this.expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Values 0, 1 and 2 map to start, centre and end. Any other value leaves the gravity of
        // the new params unset.
        if (this.drawableGravity == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (this.drawableGravity == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (this.drawableGravity == 2) {
            layoutParams.gravity = Gravity.END;
        }
        this.expandCollapseView.setLayoutParams(layoutParams);
        // The label and icon follow the expanded flag, which is true unless it was changed before
        // inflation finished.
        this.expandCollapseView.setText(this.expanded ? this.expandText : this.collapseText);
        this.expandCollapseView.setTextColor(this.expandCollapseTextColor);
        Drawable drawable = this.expanded ? this.expandDrawable : this.collapseDrawable;
        this.expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Leaves 10px between the label and its icon.
        this.expandCollapseView.setCompoundDrawablePadding(10);
        this.expandCollapseView.setOnClickListener(this);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A normal measure runs unless the text changed. While the view is GONE (empty text) the
        // flag is kept for later.
        if (!this.needsRemeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The first pass hides the toggle and removes the line limit so the full text is measured.
        this.needsRemeasure = false;
        this.expandCollapseView.setVisibility(View.GONE);
        this.contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text keeps the toggle hidden and no line limit, and onClick then ignores taps.
        if (this.contentView.getLineCount() <= this.maxCollapsedLines) {
            return;
        }
        // Full text height, measured before the line limit is applied
        TextView textView = this.contentView;
        this.extraHeight = textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // When the text is currently shown in full it stays unclipped, but the toggle still
        // becomes visible.
        if (this.expanded) {
            this.contentView.setMaxLines(this.maxCollapsedLines);
        }
        this.expandCollapseView.setVisibility(View.VISIBLE);
        // The second pass includes the toggle and the line limit, so its measured height is the
        // collapsed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.expanded) {
            this.contentView.post(this.updateHeightTask);
            this.collapsedHeight = getMeasuredHeight();
            if (this.stateListener != null) {
                // The listener's onExpand runs after each measure that clips the text.
                this.stateListener.onExpand();
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // init sets vertical orientation, and a horizontal one is refused for the life of the
        // view.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(@Nullable CharSequence charSequence) {
        // The flag is set before the text changes, so the layout pass that follows runs the
        // line-count check.
        this.needsRemeasure = true;
        this.contentView.setText(charSequence);
        // Null or empty text hides the view, and onMeasure skips the clipping logic while it is
        // hidden.
        setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.animating;
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener expandStateChangeListener) {
        this.stateListener = expandStateChangeListener;
    }

    /**
     * Replaces the height that clipping animates back to, until the next clipped measure records a
     * new one.
     */
    public void setmCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    public interface ExpandStateListener {
        void onExpand();

        void onCollapse();
    }
}
