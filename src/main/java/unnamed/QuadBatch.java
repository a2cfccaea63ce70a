/*
 * Holds quads in a VertexBuffer with four vertices per quad, so quad i owns vertices 4i to 4i+3.
 * setQuad writes the corners, boundsOf reads two of them back to measure quads, and draw hands the
 * whole buffer to the batch with one texture.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Buffer of quads, four vertices each.
 */
final class QuadBatch {

    // Buffer for one or more quads.
    protected final VertexBuffer buffer = new VertexBuffer();

    final int getCount() {
        // Integer division, so leftover vertices that don't fill a quad are not counted.
        return buffer.getVerticesCount() / 4;
    }

    final BoundsRect boundsOf(int index, int count) {
        BoundsRect bounds;
        // An empty range yields a zero rect at the origin instead of the infinite starting
        // extremes.
        if (count == 0) {
            bounds = new BoundsRect(0, 0, 0, 0);
        } else {
            // Calculate bounds.
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            final int imax = count + index;

            // Find the coordinates (5 floats per vertex, x then y).
            for (int i = index; i < imax; ++i) {
                // Vertex 0 of quad i starts at float i * 20; for example, quad 2 starts at 40.
                minX = Math.min(minX, buffer.vertices[i * 4 * 5 + 0]);
                minY = Math.min(minY, buffer.vertices[i * 4 * 5 + 1]);
                // Vertex 2 is the corner setQuad places at offset plus size, at float (i*4+2)*5,
                // which is 50 for quad 2. Reading it as the maximum holds for non-negative sizes.
                maxX = Math.max(maxX, buffer.vertices[(i * 4 + 2) * 5 + 0]);
                maxY = Math.max(maxY, buffer.vertices[(i * 4 + 2) * 5 + 1]);
            }

            // Convert coordinates to rect.
            bounds = new BoundsRect(minX, minY, maxX - minX, maxY - minY);
        }
        return bounds;
    }

    final void setCount(int quadCount) {
        buffer.setVerticesCount(quadCount * 4);
    }

    final void translate(int index, int count, Vector3 translation) {
        // Translate generic vertices.
        buffer.translateVertices(index * 4, count * 4, translation);
    }

    final void setColor(int index, Color color) {
        // Set the color.
        buffer.setVertexColor(index * 4, color);
    }

    /**
     * Corners go (x,y), (x,y+h), (x+w,y+h), (x+w,y), each taking its UV from the matching start or
     * end components.
     */
    final void setQuad(int index, Vector3 offset, Vector2 size, Vector2 uvStart, Vector2 uvEnd, Color color) {
        // Add to vertex buffer.
        buffer.setVertex(index * 4 + 0, offset.x, offset.y,
                uvStart.x, uvStart.y, color);
        buffer.setVertex(index * 4 + 1, offset.x, offset.y + size.y,
                uvStart.x, uvEnd.y, color);
        buffer.setVertex(index * 4 + 2, offset.x + size.x, offset.y + size.y,
                uvEnd.x, uvEnd.y, color);
        buffer.setVertex(index * 4 + 3, offset.x + size.x, offset.y,
                uvEnd.x, uvStart.y, color);
    }

    final void draw(Texture texture, SpriteBatch batch) {
        // Submit generic vertices.
        buffer.draw(texture, batch);
    }

    final BoundsRect getBounds() {
        return boundsOf(0, getCount());
    }
}
