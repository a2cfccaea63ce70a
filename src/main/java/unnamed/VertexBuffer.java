/*
 * Holds a growable array of sprite vertices, five floats each (x, y, packed colour, u, v), that
 * callers fill with setVertex, shift or recolour, and then send to a SpriteBatch against one
 * texture. setVerticesCount must cover an index before setVertex writes to it.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

final class VertexBuffer {
    protected float[] vertices = new float[0];
    protected int verticesCount = 0;
    
    final int getVerticesCount() {
        return this.verticesCount;
    }
    
    final void setVerticesCount(int verticesCount) {
    	// Grows only: shrinking keeps the larger array and lowers the count, so draw() sends fewer
    	// vertices.
    	if (verticesCount > this.verticesCount) {
            final float[] newVertices = new float[verticesCount * 5];
            // Growing from 4 to 6 vertices copies the first 20 floats into a 30-float array.
            System.arraycopy(this.vertices, 0, newVertices, 0, this.verticesCount * 5);
            this.vertices = newVertices;
        }
        this.verticesCount = verticesCount;
    }

    final void setVertex(int arrayIndex, float x, float y, float u, float v, Color color) {
    	int offset = arrayIndex * 5;
        this.vertices[offset + 0] = x;
        this.vertices[offset + 1] = y;
        this.vertices[offset + 2] = color.toFloatBits();
        this.vertices[offset + 3] = u;
        this.vertices[offset + 4] = v;
    }

    final void translateVertices(int offset, int length, Vector3 delta) {
        final float dx = delta.x;
        final float dy = delta.y;
        // Offset and length count vertices, not floats; each step covers 5 floats and shifts only
        // x and y, so delta.z is ignored.
        int end = (offset * 5) + (length * 5);
        for (int position = offset * 5; position < end; position += 5) {
        	this.vertices[position + 0] += dx;
        	this.vertices[position + 1] += dy;
        }
    }

    final public void setVertexColor(int verticesCount, Color color) {
        final float colorEncoded = color.toFloatBits();
        // Recolours the first verticesCount vertices, where verticesCount is the parameter and not
        // the field.
        for (int position = 0; position < verticesCount * 5; position += 5) {
            this.vertices[position + 2] = colorEncoded;
        }
    }
    
    final void draw(Texture texture, SpriteBatch spriteBatch) {
        spriteBatch.draw(texture, this.vertices, 0, this.verticesCount * 5);
    }
}
