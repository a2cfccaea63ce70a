/*
 * Lets the tween engine read and write a Sprite's properties as float arrays, picked by an integer
 * type. getValues fills out and returns how many slots it used, and setValues writes the same
 * slots back. Both switches must keep the same meaning for each type, since a Tween reads its
 * start values with one and writes the interpolated values with the other.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

final class SpriteAccessor implements TweenAccessor {
	@Override
	public final int getValues(Object target, int type, float[] out) {
		// Most types use one slot, colour uses three and the position pairs use two, so out must
		// hold at least three.
		int count = 1;
		Sprite actor = (Sprite) target;
		switch (type) {
		case 1:
			out[0] = actor.getX();
			break;
		case 2:
			out[0] = actor.getY();
			break;
		case 3:
			// Types 3, 4 and 13 use centre coordinates; setValues subtracts half the size back.
			out[0] = actor.getX() + actor.getWidth() / 2.0F;
			break;
		case 4:
			out[0] = actor.getY() + actor.getHeight() / 2.0F;
			break;
		case 5:
			out[0] = actor.getWidth();
			break;
		case 6:
			out[0] = actor.getHeight();
			break;
		case 7:
			out[0] = actor.getRotation();
			break;
		case 8:
			out[0] = actor.getColor().a;
			break;
		case 9:
			// Reads the mean of both scales but writes one uniform scale, so unequal scales become
			// equal on set.
			out[0] = (actor.getScaleX() + actor.getScaleY()) / 2.0F;
			break;
		case 10:
			out[0] = actor.getScaleX();
			break;
		case 11:
			out[0] = actor.getScaleY();
			break;
		case 12:
			out[0] = actor.getColor().r;
			out[1] = actor.getColor().g;
			out[2] = actor.getColor().b;
			count = 3;
			break;
		case 13:
			out[0] = actor.getX() + actor.getWidth() / 2.0F;
			out[1] = actor.getY() + actor.getHeight() / 2.0F;
			count = 2;
			break;
		case 14:
			out[0] = actor.getX();
			out[1] = actor.getY();
			count = 2;
			break;
		default:
			// An unknown type reports 0 values, so the tween interpolates nothing; setValues
			// ignores such a type too.
			count = 0;
		}

		return count;
	}

	@Override
	public final void setValues(Object target, int type, float[] values) {
		Sprite actor = (Sprite) target;
		switch (type) {
		case 1:
			actor.setX(values[0]);
			break;
		case 2:
			actor.setY(values[0]);
			break;
		case 3:
			// Example: width 40 and centre 50 give x 30, undoing the +20 that getValues added.
			actor.setX(values[0] - actor.getWidth() / 2.0F);
			break;
		case 4:
			actor.setY(values[0] - actor.getHeight() / 2.0F);
			break;
		case 5:
			actor.setSize(values[0], actor.getHeight());
			break;
		case 6:
			actor.setSize(actor.getWidth(), values[0]);
			break;
		case 7:
			// % keeps the sign: 370 becomes 10, and -30 stays -30.
			actor.setRotation(values[0] % 360.0F);
			break;
		case 8:
			Color color = actor.getColor();
			color.a = values[0];
			// The colour object is changed and set back, so r, g and b stay as they were.
			actor.setColor(color);
			break;
		case 9:
			actor.setScale(values[0]);
			break;
		case 10:
			actor.setScale(values[0], actor.getScaleY());
			break;
		case 11:
			actor.setScale(actor.getScaleX(), values[0]);
			break;
		case 12:
			// Alpha is kept, so a colour tween does not undo a fade.
			actor.setColor(values[0], values[1], values[2], actor.getColor().a);
			break;
		case 13:
			actor.setX(values[0] - actor.getWidth() / 2.0F);
			actor.setY(values[1] - actor.getHeight() / 2.0F);
			break;
		case 14:
			actor.setX(values[0]);
			actor.setY(values[1]);
		}

	}
}
