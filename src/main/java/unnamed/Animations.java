/*
 * Builds squash-and-stretch scale animations for a LayoutActor and hands each finished timeline or
 * tween to the given TweenManager, which then drives it. pulse and bounce set a squashed starting
 * scale themselves and swap the X and Y targets in opposite directions. scaleIn instead tweens the
 * vertical position after a delay.
 */
package unnamed;

// tween types 10 and 11 are the X and Y scale, 2 is the Y position
final class Animations {
	/**
	 * Starts squashed at (1-f, 1+f), stretches to (1+f, 1-f) over one unit, then returns to the
	 * starting squash. The run ends off-neutral, for example f = 0.1 ends at (0.9, 1.1).
	 */
	final static void pulse(LayoutActor actor, TweenManager tweens, float factor) {
		Quad easing = Quad.INOUT;
		actor.setScale(1.0F - factor, 1.0F + factor);		
		Timeline.createSequence().beginParallel()
				.push(Tween.to(actor, 10, 1.0F).target(1.0F + factor).ease(easing))
				.push(Tween.to(actor, 11, 1.0F).target(1.0F - factor).ease(easing))
				.end().beginParallel()
				.push(Tween.to(actor, 10, 1.0F).target(1.0F - factor).ease(easing))
				.push(Tween.to(actor, 11, 1.0F).target(1.0F + factor).ease(easing))
				.end().build().addTo(tweens);
	}

	/**
	 * Runs two wobbles that shrink in time and size, then settles both axes back to a scale of 1.
	 */
	final static void bounce(LayoutActor actor, TweenManager tweens,
			TweenEquation easing) {
		actor.setScale(0.9F, 1.1F);
		Timeline timeline = Timeline.createSequence();

		// i = 2 gives factor 1, so 0.25-long steps reach ±0.1. i = 1 gives factor 0.5, so
		// 0.125-long steps reach ±0.05.
		for (int i = 2; i > 0; --i) {
			float factor = i / 2.0F;
			timeline.beginParallel()
					.push(Tween.to(actor, 10, 0.25F * factor)
							.target(1.0F + 0.1F * factor).ease(easing))
					.push(Tween.to(actor, 11, 0.25F * factor)
							.target(1.0F - 0.1F * factor).ease(easing))
					.end().beginParallel()
					.push(Tween.to(actor, 10, 0.25F * factor)
							.target(1.0F - 0.1F * factor).ease(easing))
					.push(Tween.to(actor, 11, 0.25F * factor)
							.target(1.0F + 0.1F * factor).ease(easing))
					.end();
		}

		// The nested sequence settles X first and then Y, each linearly over 0.125, so the actor
		// ends at a scale of exactly 1.
		timeline.beginSequence()
				.push(Tween.to(actor, 10, 0.125F).target(1.0F).ease(
						Linear.INOUT))
				.push(Tween.to(actor, 11, 0.125F).target(1.0F).ease(
						Linear.INOUT))
				.end();
		timeline.addTo(tweens);
	}

	public static void scaleIn(LayoutActor actor, TweenManager tweens, float duration) {
		// The target is the Y read at call time, and the tween waits a delay of 10 before it
		// starts.
		tweens.add(Tween.to(actor, 2, duration).target(actor.getY()).delay(10.0F).ease(Quad.INOUT).build());
	}
}
