/*
 * A LinearLayout panel that slides up from the bottom when opened, and slides down while fading
 * out when closed. setPanelOpen decides whether to animate and builds the animation set; the
 * shared listener hides the view once the closing animation ends. The duration comes from the
 * animationDuration attribute. SavedState parcels a single int after the superclass state.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    /**
     * Measured in milliseconds; it is replaced by the styled attribute value, which defaults to
     * the same 300.
     */
    private int animationDuration = 300;
    private boolean visible = false;
    /**
     * Loaded once in the constructor and added only to the closing animation set.
     */
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration = a.getInt(R.styleable.SlidingPanel_animationDuration, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelOpen(boolean value, boolean animate) {
        // visible starts false, so a first setPanelOpen(false) does nothing even if the panel is
        // on screen.
        if (value == visible) return;

        // Checked before any change so that closing animates only a panel that is at least partly
        // visible; otherwise the panel is simply hidden.
        boolean currentVisibility = getLocalVisibleRect(new Rect());

        // Animation
        TranslateAnimation translate = null;
        AnimationSet set = new AnimationSet(true);
        visible = value;
        if (visible) {
            // These layout params pin the panel to the bottom of a RelativeLayout parent at full
            // width.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(lp);

            setVisibility(View.VISIBLE);
            if (animate) {
                // The panel starts one panel height below its place and moves up. Example: a
                // height of 120 px moves from offset 120 to 0. Before layout the height is 0, so
                // there is no movement.
                translate = new TranslateAnimation(0, 0, getHeight(), 0);
            }
        } else {
            if (animate && currentVisibility) {
                translate = new TranslateAnimation(0, 0, 0, getHeight());
                // The view stays VISIBLE while it slides out; the listener sets it to GONE at the
                // end.
                translate.setAnimationListener(animationListener);
                set.addAnimation(fadeAnimation);   // Fade out as well
            } else {
                setVisibility(View.GONE);
            }
        }

        // translate is still null when opening without animation or when closing a panel that is
        // not visible; in those cases no animation starts.
        if (animate && translate != null) {
            set.addAnimation(translate);
            set.setDuration(animationDuration);
            // With a factor of 1.0, AccelerateInterpolator eases in quadratically (t²).
            set.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(set);
        }
    }

    /**
     * Shared by every closing animation.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Hide the view once the hiding animation is finished.
            setVisibility(View.GONE);
        }
    };

    /**
     * Parcels one int after the base view state; the constructor reads fields in the same order
     * that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int savedValue;

        private SavedState(Parcel in) {
            super(in);
            savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
