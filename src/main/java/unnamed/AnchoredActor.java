/*
 * Keeps an actor's rectangle in geometry and moves it by an anchor point; AnchoredActorAccessor
 * uses this when tweening.
 */
package unnamed;

/**
 * An actor placed by an anchor point; geometry is its rectangle, used for hit tests.
 */
class AnchoredActor {
	final BoundsRect geometry = new BoundsRect();

	final void setSize(float width, float height) {
		this.geometry.width = width;
		this.geometry.height = height;
	}

	// 1 centers on the point, 8 puts the right edge and 2 the lower edge on it; other codes leave
	// the point as the left or top edge
	void anchorTo(float x, float y, int horizontal, int vertical) {
		// Example with width 40 and x 100: code 8 puts the left edge at 60, code 1 puts it at 80,
		// and any other code keeps it at 100.
		if (horizontal == 8) {
			x -= this.geometry.width;
		}

		x = horizontal == 1 ? x - this.geometry.width / 2.0F : x;
		if (vertical == 2) {
			y -= this.geometry.height;
		}

		y = vertical == 1 ? y - this.geometry.height / 2.0F : y;
		this.geometry.x = x;
		this.geometry.y = y;
	}
}
