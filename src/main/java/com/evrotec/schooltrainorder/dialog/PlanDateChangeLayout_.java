/*
 * Subclass that binds PlanDateChangeLayout's views and click handlers. Each constructor registers
 * the instance for view-change callbacks. onFinishInflate then inflates the date bar layout into
 * the view once and fires the callback. onViewChanged looks up the three text views, attaches the
 * click handlers and finally calls onload to show today. The build factories let code create the
 * bar without XML by calling onFinishInflate themselves.
 */
package com.evrotec.schooltrainorder.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanDateChangeLayout_
    extends PlanDateChangeLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate the layout and notify only on its first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlanDateChangeLayout_(Context context) {
        super(context);
        init_();
    }

    public PlanDateChangeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PlanDateChangeLayout build(Context context) {
        PlanDateChangeLayout_ instance = new PlanDateChangeLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.select_date_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own one just for
        // registration, then restored, so this view's listener lands only in its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PlanDateChangeLayout build(Context context, AttributeSet attrs) {
        PlanDateChangeLayout_ instance = new PlanDateChangeLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_next = ((TextView) hasViews.findViewById(R.id.tv_next));
        tv_previous = ((TextView) hasViews.findViewById(R.id.tv_previous));
        tv_current_date = ((TextView) hasViews.findViewById(R.id.tvCurrentDate));
        // A lookup returns null when the layout lacks that id; such a view simply gets no click
        // handler.
        if (tv_previous!= null) {
            tv_previous.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanDateChangeLayout_.this.prevClick();
                }
            });
        }
        View view_current_date_panel = hasViews.findViewById(R.id.current_date_panel);
        if (view_current_date_panel!= null) {
            view_current_date_panel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanDateChangeLayout_.this.panelClick();
                }
            });
        }
        if (tv_next!= null) {
            tv_next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanDateChangeLayout_.this.nextClick();
                }
            });
        }
        // Called last so that setCurrentDate finds tv_current_date already bound.
        onload();
    }

}
