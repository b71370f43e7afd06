// Stand-in for the com.animation.chain library, which no registry serves: fades a view out
// (alpha 1 -> 0) and then sets it GONE.
package com.animation.chain;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DisappearAnimation extends ChainAnimation {

    public DisappearAnimation(View view) {
        super(view);
    }

    @Override
    Animation createAnimation() {
        return new AlphaAnimation(1f, 0f);
    }

    @Override
    void beforeStart() {
    }

    @Override
    void afterEnd() {
        view.setVisibility(View.GONE);
    }
}
