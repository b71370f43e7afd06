// Stand-in for the com.animation.chain library, which no registry serves: fades a view in
// (alpha 0 -> 1), making it VISIBLE first.
package com.animation.chain;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AppearAnimation extends ChainAnimation {

    public AppearAnimation(View view) {
        super(view);
    }

    @Override
    Animation createAnimation() {
        return new AlphaAnimation(0f, 1f);
    }

    @Override
    void beforeStart() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    void afterEnd() {
    }
}
