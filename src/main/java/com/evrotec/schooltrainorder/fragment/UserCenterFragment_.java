/*
 * Binds the views and click listeners for UserCenterFragment, and moves its UI methods onto the
 * main thread. In onCreate it briefly makes its own notifier the current one so that init_
 * registers this instance on it. After onViewCreated, the notifier calls onViewChanged, which
 * looks up every field by id, attaches the tap handlers and finally calls onLoad. View lookups
 * only search contentView_, which is held from onCreateView until onDestroyView. Overrides of
 * showLoginInfo and the progress and message methods post the parent's version to a main-looper
 * handler. The nested builder makes instances of this subclass with their arguments set.
 */
package com.evrotec.schooltrainorder.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCenterFragment_ extends UserCenterFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view kept from onCreateView to onDestroyView; findViewById returns null outside that
     * window.
     */
    private View contentView_;

    /**
     * Per-instance notifier; it only calls listeners that were registered while it was the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread, queued after the
     * work already waiting there.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_: registration goes to whichever notifier is current. Putting
        // the previous one back afterwards leaves other fragments being created unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view from the parent takes priority; only when it returns null is user_center
        // inflated, with attachToRoot false because the container is left to attach the returned
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call, so lookups made after the view is destroyed get null
        // instead of views from the old layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; a view under that id of another type would
        // throw ClassCastException here.
        userName = (TextView) hasViews.findViewById(R.id.tv_userName);
        userPhoto = (ImageView) hasViews.findViewById(R.id.imgPhoto);
        myOrder = (RelativeLayout) hasViews.findViewById(R.id.rl_myOrder);
        tvNickName = (TextView) hasViews.findViewById(R.id.tvNickName);
        app_ver = (TextView) hasViews.findViewById(R.id.app_ver);
        mLogin = (Button) hasViews.findViewById(R.id.btn_login);
        mFeedback = (RelativeLayout) hasViews.findViewById(R.id.rl_feedback);
        mSetting = (RelativeLayout) hasViews.findViewById(R.id.rl_setting);
        mExit = (Button) hasViews.findViewById(R.id.btn_exit);
        loginPanel = (LinearLayout) hasViews.findViewById(R.id.ll_login_title);
        myAccount = (RelativeLayout) hasViews.findViewById(R.id.rl_myAccount);
        messageCenter = (RelativeLayout) hasViews.findViewById(R.id.rl_message_center);
        mChangePsw = (RelativeLayout) hasViews.findViewById(R.id.rl_changePsw);
        tvSchoolname = (TextView) hasViews.findViewById(R.id.tvSchoolName);
        userInfoPanel = (RelativeLayout) hasViews.findViewById(R.id.rl_userinfo_title);
        {
            // A listener is attached only if the id exists in the layout; a missing view leaves
            // that row without a tap handler instead of failing.
            View view = hasViews.findViewById(R.id.rl_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.showSetting();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.exit();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_changePsw);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.changePassWord();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.showFeedback();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_message_center);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.showMessageCenter();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_myAccount);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.showMyAccount();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_myOrder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.showMyOrder();
                    }
                });
            }
        }
        {
            // rl_update has no field and is looked up only to attach its listener.
            View view = hasViews.findViewById(R.id.rl_update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.update_app();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCenterFragment_.this.startLogin();
                    }
                });
            }
        }
        // Called last so all fields are bound. The showLoginInfo it triggers is posted, so the
        // panels change only after this method returns.
        onLoad();
    }

    /**
     * Posts the parent call even when already on the main thread, so the work always runs later
     * and the caller returns first.
     */
    @Override
    public void showMenuProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.showMenuProgress();
            }
        });
    }

    @Override
    public void showProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.showProgress();
            }
        });
    }

    /**
     * The argument is final so the runnable can capture it; the parent's Error receives the same
     * string once the post runs.
     */
    @Override
    public void Error(final String error) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.Error(error);
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.hideProgressDialog();
            }
        });
    }

    @Override
    public void Message(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.Message(msg);
            }
        });
    }

    @Override
    public void hideMenuProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.hideMenuProgress();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.showProgressDialog();
            }
        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.hideProgress();
            }
        });
    }

    /**
     * Both onLoad and onResume reach the parent's showLoginInfo through this post, so panel
     * updates never run inside a lifecycle callback.
     */
    @Override
    public void showLoginInfo() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                UserCenterFragment_.super.showLoginInfo();
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserCenterFragment> {

        @Override
        public UserCenterFragment build() {
            // Builds this subclass and not the base class, since only the subclass binds views and
            // listeners; the builder's collected args become the fragment's arguments.
            UserCenterFragment_ fragment_ = new UserCenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
