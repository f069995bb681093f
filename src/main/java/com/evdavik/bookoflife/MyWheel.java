/*
 * Spins a wheel view by a multiple of 60 degrees while each of its six dice turns the opposite way
 * by the same angle, so the dice keep their orientation as they travel around. The constructor
 * starts all seven animations, and only the wheel's animation reports back to this listener. When
 * that animation ends, the hosting context, which must implement EndofRotation, is told first. The
 * final angles are then written into the views' rotation properties and the animations are
 * cleared.
 */
package com.evdavik.bookoflife;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class MyWheel implements Animation.AnimationListener {
    private View view;
    private EndofRotation endofRotation;
    /**
     * Target wheel angle in degrees, set when the wheel's animation is built and applied when it
     * ends.
     */
    private float rotation;

    MyWheel(Context context, View wheel, int delay, int direction){
        // The context must implement EndofRotation, otherwise this cast throws ClassCastException.
        endofRotation = (EndofRotation) context;
        // Assigned before the wheel animation is built, because that MyRotation constructor reads
        // view's current rotation.
        view = wheel;
        wheel.setAlpha(1);
        RotateAnimation rotateAnimation = new MyRotation(true, context, delay, direction);
        rotateAnimation.setAnimationListener(this);
        wheel.startAnimation(rotateAnimation);

        direction = - direction; //Они должны вращаться в обратную сторону.
        wheel.findViewById(R.id.dice1).startAnimation(new MyRotation(context, delay, direction));
        wheel.findViewById(R.id.dice2).startAnimation(new MyRotation(context, delay, direction));
        wheel.findViewById(R.id.dice3).startAnimation(new MyRotation(context, delay, direction));
        wheel.findViewById(R.id.dice4).startAnimation(new MyRotation(context, delay, direction));
        wheel.findViewById(R.id.dice5).startAnimation(new MyRotation(context, delay, direction));
        wheel.findViewById(R.id.dice6).startAnimation(new MyRotation(context, delay, direction));
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The callback runs before the new angle is committed, so it still sees the view's
        // rotation property from before the spin.
        endofRotation.endWheelRotation(view);
        // fillAfter only held the animated end frame. Writing the real rotation before
        // clearAnimation keeps the wheel where it stopped instead of snapping back.
        view.setRotation(rotation);
        view.clearAnimation();
        // Each die gets the negated wheel angle plus its own fixed offset, which cancels the
        // wheel's turn.
        view.findViewById(R.id.dice1).setRotation(-rotation);
        view.findViewById(R.id.dice2).setRotation(-rotation + 300);
        view.findViewById(R.id.dice3).setRotation(-rotation + 240);
        view.findViewById(R.id.dice4).setRotation(-rotation + 180);
        view.findViewById(R.id.dice5).setRotation(-rotation + 120);
        view.findViewById(R.id.dice6).setRotation(-rotation + 60);
        view.findViewById(R.id.dice1).clearAnimation();
        view.findViewById(R.id.dice2).clearAnimation();
        view.findViewById(R.id.dice3).clearAnimation();
        view.findViewById(R.id.dice4).clearAnimation();
        view.findViewById(R.id.dice5).clearAnimation();
        view.findViewById(R.id.dice6).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    interface EndofRotation{
        void endWheelRotation(View view);
    }
    private class MyRotation extends RotateAnimation {
        MyRotation(Context context, int delay, int direction){
            // Turns 60 degrees per delay step about the view's centre over 300 ms per step,
            // slowing toward the end. For example, delay 3 with direction 1 gives 180 degrees in
            // 900 ms.
            super(0, 60 * delay * direction,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            this.setDuration(delay * 300 );
            this.setInterpolator(context, android.R.anim.decelerate_interpolator);
            this.setFillAfter(true);
        }
        /**
         * Same animation, but it also stores in the outer rotation field the angle the wheel will
         * have afterwards; only the wheel uses this form.
         */
        MyRotation(boolean b, Context context, int delay, int direction){
            super(0, 60 * delay * direction,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            float newRotation = 60 * delay * direction;
            rotation = view.getRotation() + newRotation;
            this.setDuration(delay * 300);
            this.setInterpolator(context, android.R.anim.decelerate_interpolator);
            this.setFillAfter(true);
        }
    }
}
