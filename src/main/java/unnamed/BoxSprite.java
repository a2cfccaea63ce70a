/*
 * Nine-patch box of fixed height drawn with its own tint; setCenterY centers it horizontally on x
 * = 300 at the given vertical center.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Colored region drawn inside a rectangle.
 */
final class BoxSprite extends Rectangle {
    // Sprite.
    NinePatch region;
    // Color.
    final Color color = new Color(Color.WHITE);

    /**
     * Creates the box at the origin with the given width.
     */
    BoxSprite(NinePatch region, float width) {
        // The constructor always uses height 114; only the width varies.
        super(0, 0, width, 114.0f);
        this.region = region;
    }

    final float getCenterX() {
        return x + width / 2.0f;
    }

    final void setCenterY(float centerY) {
        // For example, width 200 gives x = 200, so the box spans 200 to 400 around 300.
        this.x = 300.0f - width / 2.0f;
        this.y = centerY - height / 2.0f;
    }

    final void draw(SpriteBatch batch) {
        final Color previousColor = batch.getColor();
        // The tint applies to this draw only; the earlier batch color is set back afterwards.
        batch.setColor(color);
        region.draw(batch, x, y, width, height);
        batch.setColor(previousColor);
    }

    final float getCenterY() {
        return y + height / 2.0f;
    }
}
