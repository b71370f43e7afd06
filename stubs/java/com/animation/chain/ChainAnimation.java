// Stand-in for the com.animation.chain library, which no registry serves: the base of the
// animations an AnimationChain runs one after another (a small working replacement).
package com.animation.chain;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

public abstract class ChainAnimation {

    static final long DURATION_MS = 200;
    /** Extra wait before the fallback end, for views that are never drawn (so never animate). */
    private static final long FALLBACK_SLACK_MS = 50;

    final View view;

    protected ChainAnimation(View view) {
        this.view = view;
    }

    abstract Animation createAnimation();

    /** Runs before the animation starts. */
    abstract void beforeStart();

    /** Runs once the animation has ended. */
    abstract void afterEnd();

    /**
     * Starts the view animation and calls done once it ends: on the animation's end callback, or,
     * if that never comes (view not attached or not drawn), after its duration on the main looper.
     */
    void run(final Runnable done) {
        if (view == null) {
            done.run();
            return;
        }
        final boolean[] ended = {false};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (ended[0]) {
                    return;
                }
                ended[0] = true;
                afterEnd();
                done.run();
            }
        };
        Animation animation = createAnimation();
        animation.setDuration(DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Android may call this from inside drawing; finish on the next loop instead.
                new Handler(Looper.getMainLooper()).post(end);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        beforeStart();
        view.startAnimation(animation);
        new Handler(Looper.getMainLooper()).postDelayed(end, DURATION_MS + FALLBACK_SLACK_MS);
    }
}
