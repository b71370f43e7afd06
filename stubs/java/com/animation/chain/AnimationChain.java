// Stand-in for the com.animation.chain library, which no registry serves: runs its view
// animations one after another, then calls the listener (a small working replacement).
package com.animation.chain;

import java.util.ArrayList;
import java.util.List;

public class AnimationChain {

    private final List<ChainAnimation> animations = new ArrayList<ChainAnimation>();
    private AnimationEndListener listener;

    public AnimationChain add(ChainAnimation animation) {
        animations.add(animation);
        return this;
    }

    public AnimationChain setListener(AnimationEndListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        runFrom(0);
    }

    private void runFrom(final int index) {
        if (index >= animations.size()) {
            if (listener != null) {
                listener.onEnd(this);
            }
            return;
        }
        animations.get(index).run(new Runnable() {
            @Override
            public void run() {
                runFrom(index + 1);
            }
        });
    }
}
