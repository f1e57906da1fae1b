// Replacement for the TagView library (cuneyt.example.com.tagview): a small working view that shows
// its tags as chips (TextViews) in lines that wrap, and reports the tapped tag and its position.
package cuneyt.example.com.tagview.Tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private float lineMargin;
    private float tagMargin;
    private float textPaddingLeft;
    private float textPaddingRight;
    private final float textPaddingVertical;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineMargin = 5 * density;
        tagMargin = 5 * density;
        textPaddingLeft = 8 * density;
        textPaddingRight = 8 * density;
        textPaddingVertical = 5 * density;
    }

    /** The live list: changing it changes what the view shows at its next layout. */
    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        drawTags();
    }

    public void addTags(List<Tag> newTags) {
        tags.addAll(newTags);
        drawTags();
    }

    public void removeAllTages() {
        tags.clear();
        drawTags();
    }

    /** Clears the list but leaves the chips shown until the next add or layout. */
    public void removeAllTagsNoRedraw() {
        tags.clear();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setLineMargin(float px) {
        lineMargin = px;
        requestLayout();
    }

    public void setTagMargin(float px) {
        tagMargin = px;
        requestLayout();
    }

    public void setTextPaddingLeft(float px) {
        textPaddingLeft = px;
        drawTags();
    }

    public void setTextPaddingRight(float px) {
        textPaddingRight = px;
        drawTags();
    }

    private void drawTags() {
        buildChips();
        requestLayout();
        invalidate();
    }

    /** One chip per tag, in list order. */
    private void buildChips() {
        removeAllViewsInLayout();
        for (int i = 0; i < tags.size(); i++) {
            addViewInLayout(createChip(tags.get(i), i), -1, generateDefaultLayoutParams(), true);
        }
    }

    private TextView createChip(final Tag tag, final int position) {
        TextView chip = new TextView(getContext());
        chip.setText(tag.text);
        chip.setTextColor(tag.tagTextColor);
        chip.setTextSize(tag.tagTextSize);
        chip.setSingleLine(true);
        chip.setPadding((int) textPaddingLeft, (int) textPaddingVertical, (int) textPaddingRight, (int) textPaddingVertical);
        if (tag.background != null) {
            chip.setBackground(tag.background.getConstantState() != null
                    ? tag.background.getConstantState().newDrawable(getResources()).mutate() : tag.background);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xFFAEB6BF);
            shape.setCornerRadius(tag.radius);
            shape.setStroke((int) tag.layoutBorderSize, 0xFF85929E);
            chip.setBackground(shape);
        }
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
        return chip;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != tags.size()) {
            // The list was changed from outside (getTags()).
            buildChips();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (1 << 30) - 1;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineTop = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                lineTop += lineHeight + (int) lineMargin;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            usedWidth = Math.max(usedWidth, x);
            x += (int) tagMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = lineTop + lineHeight + getPaddingTop() + getPaddingBottom();
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? width : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineTop = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                lineTop += lineHeight + (int) lineMargin;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + lineTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + (int) tagMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
