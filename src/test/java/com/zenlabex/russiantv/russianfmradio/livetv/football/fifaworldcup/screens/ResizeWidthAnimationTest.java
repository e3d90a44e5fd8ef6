/*
 * Checks that ResizeWidthAnimation moves a view's layout width from its current 100 to the target
 * 300 by sampling the animation at chosen times instead of running it on a clock.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.animations.ResizeWidthAnimation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResizeWidthAnimationTest extends AppTestBase {

    @Test
    public void widthMovesFromItsStartToTheTarget() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        view.layout(0, 0, 100, 10);
        ResizeWidthAnimation animation = new ResizeWidthAnimation(view, 300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.initialize(100, 10, 100, 10);
        // Fixing the start time at 0 makes the times passed to getTransformation count in
        // milliseconds from the start of the animation.
        animation.setStartTime(0);

        // At 500 of 1000 ms the linear fraction is 0.5, so the width is 100 + 0.5 × (300 − 100) =
        // 200.
        animation.getTransformation(500, new Transformation());
        assertEquals(200, view.getLayoutParams().width);
        // At the full duration the fraction reaches 1, so the width equals the target.
        animation.getTransformation(1000, new Transformation());
        assertEquals(300, view.getLayoutParams().width);
    }
}
