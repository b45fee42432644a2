/*
 * Builds a horizontal radio group whose children are label-only buttons drawn as joined segments,
 * and reports the value behind the checked one. The constructor reads the colours, width mode and
 * identifier from XML attributes and installs the check listener. setItems then rebuilds every
 * button and its two-state background from a labels array and a parallel values array, and
 * reapplies the width mode. getChecked maps the checked child's position back into values, so the
 * listener and callers both rely on setItems having set labels and values together.
 */
package org.mitre.ascv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of joined segments of which exactly one is checked. Each segment shows a label and
 * stands for a value; the checked one is filled with the selected colour.
 */
public class AndroidSegmentedControlView extends RadioGroup {

    /**
     * Told this control's identifier and the value of the newly checked segment.
     */
    public interface OnSelectionChangedListener {
        /**
         * identifier is null when the ascv_identifier attribute is absent from the XML.
         */
        void newSelection(String identifier, String value);
    }

    /**
     * Fill colours of checked and unchecked segments; each falls back to a library colour resource
     * when its attribute is missing.
     */
    private final int selectedColor;
    private final int unselectedColor;
    /**
     * One instance shared by every button, switching on the checked state.
     */
    private final ColorStateList textColors;
    private final String identifier;
    private boolean equalWidth;
    /**
     * Parallel to the children: values[i] belongs to child i. It starts empty, so getChecked
     * before any setItems finds no children and returns null.
     */
    private String[] values = new String[0];
    private OnSelectionChangedListener listener;

    public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Segments sit side by side, the order the left, middle and right end shapes in setItems
        // are chosen for.
        setOrientation(HORIZONTAL);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleSelectionButton);
        selectedColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_selectedColor,
                res.getColor(R.color.default_ascv_selected_color));
        unselectedColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_unselectedColor,
                res.getColor(R.color.default_ascv_unselected_color));
        // Text colours default crosswise: checked text falls back to the unselected fill and
        // unchecked text to the selected fill. The checked set is listed first because a
        // ColorStateList takes the first matching set, and the empty set matches every state.
        textColors = new ColorStateList(
                new int[][] {{android.R.attr.state_checked}, {}},
                new int[] {
                        a.getColor(R.styleable.MultipleSelectionButton_ascv_selectedTextColor,
                                unselectedColor),
                        a.getColor(R.styleable.MultipleSelectionButton_ascv_unselectedTextColor,
                                selectedColor)});
        equalWidth = a.getBoolean(R.styleable.MultipleSelectionButton_ascv_equalWidth, false);
        identifier = a.getString(R.styleable.MultipleSelectionButton_ascv_identifier);
        // Recycled only after every attribute has been read.
        a.recycle();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group reports NO_ID when its check is cleared; that is not forwarded, so the
                // listener hears only of a real segment, whose value getChecked looks up.
                if (listener != null && checkedId != NO_ID) {
                    listener.newSelection(identifier, getChecked());
                }
            }
        });
    }

    /**
     * Replaces the segments with one per label; values[i] is what segment i stands for.
     * Nothing is checked afterwards.
     */
    public void setItems(String[] labels, String[] values) {
        // Old buttons go first, so child indexes restart at 0 and line up with the new values
        // array.
        removeAllViews();
        // values needs at least labels.length entries, or getChecked fails once a later segment is
        // checked.
        this.values = values;
        for (int i = 0; i < labels.length; i++) {
            // Shape by position: three labels give left, middle, right; two give left and right; a
            // single label gets only the left shape, since i == 0 is tested first.
            int unchecked = i == 0 ? R.drawable.left_option
                    : i == labels.length - 1 ? R.drawable.right_option : R.drawable.middle_option;
            int checked = i == 0 ? R.drawable.left_option_selected
                    : i == labels.length - 1 ? R.drawable.right_option_selected
                    : R.drawable.middle_option_selected;
            // The checked state is added first because a StateListDrawable uses the first state
            // set that matches, and the empty set would match a checked button too.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_checked},
                    filledShape(checked, selectedColor));
            background.addState(new int[0], filledShape(unchecked, unselectedColor));

            RadioButton button = new RadioButton(getContext());
            button.setButtonDrawable(null);
            button.setBackgroundDrawable(background);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColors);
            button.setText(labels[i]);
            addView(button);
        }
        // New buttons carry default layout params, so the stored width mode is applied to them
        // again.
        setEqualWidth(equalWidth);
    }

    /**
     * Checks the segment at the given index.
     */
    public void setDefaultSelection(int index) {
        // index must lie between 0 and the segment count minus 1, or getChildAt returns null and
        // this throws. RadioGroup gives id-less children a generated id, which is what is looked
        // up; checking this way fires the selection listener as a tap would.
        check(getChildAt(index).getId());
    }

    /**
     * True gives every segment the same share of the width; false sizes each to its label.
     */
    public void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
        for (int i = 0; i < getChildCount(); i++) {
            // Width 0 with weight 1 splits the row evenly: three segments each get a third,
            // whatever their label lengths.
            getChildAt(i).setLayoutParams(equalWidth
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The value of the checked segment, or null when none is checked.
     */
    public String getChecked() {
        // The checked child's position indexes values; with no children or none checked the loop
        // ends and null is returned.
        for (int i = 0; i < getChildCount(); i++) {
            if (((RadioButton) getChildAt(i)).isChecked()) {
                return values[i];
            }
        }
        return null;
    }

    /** The segment shape with its fill set to the given colour. */
    private Drawable filledShape(int drawableId, int color) {
        // mutate() gives this drawable its own state, so setting the colour does not also tint
        // other drawables loaded from the same resource. The cast holds only for shape drawables.
        GradientDrawable shape = (GradientDrawable) getResources().getDrawable(drawableId).mutate();
        shape.setColor(color);
        return shape;
    }
}
