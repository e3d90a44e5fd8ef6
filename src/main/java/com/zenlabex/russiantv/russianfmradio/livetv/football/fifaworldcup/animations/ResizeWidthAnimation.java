/*
 * Animates a view's width from the width it had when this object was built to a target width. On
 * each frame it writes the width into the view's layout params and requests a new layout.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation {
        private int mWidth,mStartWidth;
        private View mView;

        public ResizeWidthAnimation(View view, int width) {
            mView = view;
            mWidth = width;
            mStartWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The width changes linearly with the interpolated time. For example, going from 100
            // to 300 at time 0.5 gives 100 + 200 * 0.5 = 200.
            int newWidth= mStartWidth + (int) ((mWidth-mStartWidth) * interpolatedTime);
            mView.getLayoutParams().width = newWidth;
            mView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
}
