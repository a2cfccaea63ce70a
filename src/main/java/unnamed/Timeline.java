/*
 * Groups tweens into nested sequences and parallel groups, built with begin, end and push calls
 * that track the group currently open. build lays the children out in time by adding the start of
 * each sequence child to its delay, start starts them all, and onStep passes each step's delta
 * down to every child, turning it around for reverse steps. Nested groups are children themselves,
 * so these calls recurse through the tree.
 */
package unnamed;

import java.util.ArrayList;

public final class Timeline extends BaseTween<Timeline> {

    private final ArrayList<BaseTween> children = new ArrayList<BaseTween>();
    private final boolean sequence; // else parallel
    private Timeline parent;
    private Timeline current; // Group that push() adds to
    private boolean built;


    public static Timeline createSequence() {
        return new Timeline(true);
    }

    private Timeline(boolean sequence) {
        reset();
        this.sequence = sequence;
        current = this;
    }

    public Timeline beginSequence() {
        return begin(new Timeline(true));
    }

    public Timeline beginParallel() {
        return begin(new Timeline(false));
    }

    private Timeline begin(Timeline group) {
        // The new group becomes the open one, so later push calls fill it until end returns to its
        // parent.
        group.parent = current;
        current.children.add(group);
        current = group;
        return this;
    }

    public Timeline end() {
        current = current.parent;
        return this;
    }

    public Timeline push(BaseTween tween) {
        current.children.add(tween);
        return this;
    }

    public Timeline pushPause(float time) {
        // A tween with no target that only waits; its delay is the pause length.
        return push(Tween.to(null, -1, 0).delay(time));
    }

    // In a sequence each child waits for the ones before it
    @Override
    public Timeline build() {
        // Guard so the delays are shifted only once; a second build would push the children later
        // again.
        if (built) {
            return this;
        }
        duration = 0;
        for (BaseTween child : children) {
            child.build();
            if (sequence) {
                float before = duration;
                duration += child.getFullDuration();
                // Example: full durations 1 and 2 give the second child 1 more delay and the
                // sequence a duration of 3; a parallel group would take 2.
                child.delay += before;
            } else {
                duration = Math.max(duration, child.getFullDuration());
            }
        }
        built = true;
        return this;
    }

    @Override
    public Timeline start() {
        super.start();
        for (BaseTween child : children) {
            child.start();
        }
        return this;
    }

    @Override
    protected boolean containsTarget(Object target) {
        for (BaseTween child : children) {
            if (child.containsTarget(target)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void forceStartValues() {
        // Last to first, so when children share a target the first child's start values are
        // written last and remain.
        for (int i = children.size() - 1; i >= 0; i--) {
            children.get(i).forceToStart();
        }
    }

    @Override
    protected void forceEndValues() {
        // First to last, so the last child's end values remain.
        for (BaseTween child : children) {
            child.forceToEnd(duration);
        }
    }

    @Override
    protected void onStep(int step, int lastStep, boolean inProgress, float delta) {
        // Iteration left: one more unit takes every child past its end (or start)
        if (!inProgress) {
            float way = step > lastStep ^ isReverseStep(lastStep) ? 1 : -1;
            delta = (isReverseStep(lastStep) ? -delta : delta) + way;
        } else if (step != lastStep) {
            if (step > lastStep ^ isReverseStep(step)) {
                forceStartValues();
            } else {
                forceEndValues();
            }
        } else if (isReverseStep(step)) {
            delta = -delta;
        }

        if (delta >= 0) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).update(delta);
            }
        } else {
            for (int i = children.size() - 1; i >= 0; i--) {
                children.get(i).update(delta);
            }
        }
    }
}
