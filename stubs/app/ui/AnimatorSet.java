package app.ui;

import android.animation.Animator;

import java.util.ArrayList;

/**
 * Stand-in for the photo editor SDK's animation set: plays its animations together or in sequence
 * over the platform's AnimatorSet.
 */
public class AnimatorSet extends AnimationBase {
    private final android.animation.AnimatorSet set = new android.animation.AnimatorSet();

    private static ArrayList<Animator> prepared(AnimationBase... animations) {
        final ArrayList<Animator> list = new ArrayList<Animator>();
        for (AnimationBase a : animations) {
            list.add(a.prepare());
        }
        return list;
    }

    public void playTogether(AnimationBase... animations) {
        set.playTogether(prepared(animations));
    }

    public void playInSequence(AnimationBase... animations) {
        set.playSequentially(prepared(animations));
    }

    @Override
    protected Animator animator() {
        return set;
    }
}
