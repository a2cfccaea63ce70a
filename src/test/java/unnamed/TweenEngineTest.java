/*
 * Plain JUnit tests of the tween engine. A Point accessor is registered once, and each test steps
 * a TweenManager by hand with fixed time deltas, then checks the interpolated fields, the
 * timeline's timing and removal by target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TweenEngineTest {

    // Test target: type 1 is x, type 2 is y
    static class Point {
        float x;
        float y;
    }

    static class SubPoint extends Point {
    }

    @BeforeClass
    public static void registerAccessor() {
        // Registered once for the whole class. getValues writes a single value and returns 1, the
        // number of values the engine interpolates for either type.
        Tween.registerAccessor(Point.class, new TweenAccessor() {
            public int getValues(Object target, int type, float[] values) {
                values[0] = type == 1 ? ((Point) target).x : ((Point) target).y;
                return 1;
            }

            public void setValues(Object target, int type, float[] values) {
                if (type == 1) {
                    ((Point) target).x = values[0];
                } else {
                    ((Point) target).y = values[0];
                }
            }
        });
    }

    @Test
    public void tweenReachesTargetThroughEasingOverItsDuration() {
        // The accessor is found through the superclass, as LayoutActor's is through Sprite.
        SubPoint p = new SubPoint();
        TweenManager tweens = new TweenManager();
        tweens.add(Tween.to(p, 1, 1.0f).target(10.0f).ease(Quad.INOUT));

        tweens.step(0.25f);
        assertEquals(1.25f, p.x, 1e-4f); // Quad.INOUT: 0.25 of the time is 0.125 of the way
        assertTrue(tweens.isActive(p));
        tweens.step(0.25f);
        // At half the time the symmetric in-out curve is at half the way, so 5.
        assertEquals(5.0f, p.x, 1e-4f);
        // Stepping 0.1 s past the end lands exactly on the target and ends the tween.
        tweens.step(0.6f);
        assertEquals(10.0f, p.x, 0.0f);
        assertFalse(tweens.isActive(p));
    }

    @Test
    public void sequenceRunsChildrenInOrderWithPauses() {
        Point p = new Point();
        p.y = 100.0f;
        TweenManager tweens = new TweenManager();
        Timeline timeline = Timeline.createSequence()
                .push(Tween.to(p, 1, 1.0f).target(10.0f))
                .pushPause(0.5f)
                .beginParallel()
                .push(Tween.to(p, 1, 1.0f).targetRelative(-4.0f).ease(Linear.INOUT))
                .push(Tween.to(p, 2, 0.5f).target(0.0f))
                .end();
        tweens.add(timeline);
        // The sequence lasts 1 + 0.5 plus the longer of the parallel pair, 1, which is 2.5.
        assertEquals(2.5f, timeline.getDuration(), 1e-6f);

        // At 1.1 s the first tween has ended on 10, and y is untouched because its tween starts
        // only after the pause.
        tweens.step(1.1f);
        assertEquals(10.0f, p.x, 0.0f);
        assertEquals(100.0f, p.y, 0.0f);
        tweens.step(0.3f); // still in the pause
        assertEquals(10.0f, p.x, 0.0f);
        tweens.step(0.6f); // relative to the value when the tween begins, linear
        // At 2.0 s the relative tween is halfway from 10 to 6, so 8, and the 0.5 s y tween has
        // just ended on 0.
        assertEquals(8.0f, p.x, 1e-4f);
        assertEquals(0.0f, p.y, 0.0f);
        // At 2.6 s the timeline is past its end, so x rests at 10 - 4 = 6.
        tweens.step(0.6f);
        assertEquals(6.0f, p.x, 0.0f);
        assertTrue(timeline.isFinished());
    }

    @Test
    public void removingTargetStopsItsTweensAndTimelines() {
        Point p = new Point();
        Point other = new Point();
        TweenManager tweens = new TweenManager();
        tweens.add(Tween.to(p, 1, 1.0f).target(10.0f));
        Timeline.createSequence().push(Tween.to(p, 2, 1.0f).target(10.0f)).addTo(tweens);
        tweens.add(Tween.to(other, 1, 1.0f).target(10.0f));
        // At 0.5 s, p.x, p.y and other.x are each halfway, at 5.
        tweens.step(0.5f);

        // Removes both the tween and the timeline that target p, while other's tween keeps
        // running.
        tweens.remove(p);
        assertFalse(tweens.isActive(p));
        tweens.step(0.25f);
        assertEquals(5.0f, p.x, 1e-4f);
        assertEquals(5.0f, p.y, 1e-4f);
        // No ease was set, yet 0.75 of the time gave 0.875 of the way, the quadratic in-out value
        // 1 - 2 × 0.25².
        assertEquals(8.75f, other.x, 1e-4f);
    }
}
