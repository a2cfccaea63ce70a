package unnamed;

/**
 * Colored region drawn inside a rectangle.
 */
final class BoxSprite extends hj {
    // Sprite.
    gf region;
    // Color.
    final fe color = new fe(fe.b);

    /**
     * Creates the box at the origin with the given width.
     */
    private BoxSprite(gf region, float width) {
        // The height is fixed at 114.
        super(0, 0, width, 114.0f);
        this.region = region;
    }

    final float getCenterX() {
        return c + e / 2.0f;
    }

    final void setCenterY(float centerY) {
        // X is always centred on 300, whatever the current position.
        float x = 300.0f - e / 2.0f;
        float y = centerY - f / 2.0f;
        c = x;
        d = y;
    }

    final void draw(gh batch) {
        // The batch colour is restored so later draws are not tinted.
        final fe previousColor = batch.c();
        batch.a(color);
        region.a(batch, c, d, e, f);
        batch.a(previousColor);
    }

    final float getCenterY() {
        return d + f / 2.0f;
    }
}
