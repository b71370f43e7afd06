// Stand-in for the com.animation.chain library, which no registry serves: told when the last
// animation of a chain has ended.
package com.animation.chain;

public interface AnimationEndListener {
    void onEnd(AnimationChain chain);
}
