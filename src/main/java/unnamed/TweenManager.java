/*
 * Owns a list of tweens and timelines: add registers them and may start them, step advances them
 * all, and remove kills those that animate a given target.
 */
package unnamed;

import java.util.ArrayList;

public final class TweenManager {

    private final ArrayList<BaseTween> tweens = new ArrayList<BaseTween>();


    public void add(BaseTween tween) {
        // A tween already held is not added twice, though it is still started again if auto-start
        // is on.
        if (!tweens.contains(tween)) {
            tweens.add(tween);
        }
        if (tween.isAutoStartEnabled) {
            tween.start();
        }
    }

    // Finished ones are dropped first, then the others advance by delta
    public void step(float delta) {
        // Walks backwards so removing an index doesn't skip the next entry.
        for (int i = tweens.size() - 1; i >= 0; i--) {
            BaseTween tween = tweens.get(i);
            if (tween.isFinished() && tween.isAutoRemoveEnabled) {
                tweens.remove(i);
                tween.release();
            }
        }
        for (int i = 0; i < tweens.size(); i++) {
            tweens.get(i).update(delta);
        }
    }

    // Stops every tween and timeline that animates target
    public void remove(Object target) {
        for (BaseTween tween : tweens) {
            tween.killTarget(target);
        }
    }

    public boolean isActive(Object target) {
        for (BaseTween tween : tweens) {
            // Finished tweens still in the list don't count.
            if (!tween.isFinished() && tween.containsTarget(target)) {
                return true;
            }
        }
        return false;
    }
}
