/*
 * Lets the tween manager read and write TextBlock properties chosen by an integer type: 1 and 2
 * are the top-left x and y, 3 and 4 the centre x and y, 5 alpha, 6 scale, 7 rotation and 8 RGB
 * colour. getValues fills values and returns how many floats it wrote: three for colour, one for
 * the other known types and zero for an unknown type. setValues pushes values back through
 * TextBlock's positioning, alpha, scale and colour setters.
 */
package unnamed;

final class TextAccessor implements TweenAccessor
{
	@Override
	public final int getValues(Object target, int type, float[] values) 
	{
		int valueCount = 1;
		TextBlock text = (TextBlock)target;
		if (type == 1) 
		{
			values[0] = text.getX();
		}
		else if (type == 2) 
		{
			values[0] = text.getY();
		}
		else if (type == 3) 
		{
			values[0] = text.getCenterX();
		}
		else if (type == 4) 
		{
			values[0] = text.getCenterY();
		}
		else if (type == 5) 
		{
			values[0] = text.getAlpha();
		}
		else if (type == 6)
		{
			values[0] = text.getScale();
		}
		else if (type == 7)
		{
			values[0] = text.getRotation();
		}
		else if (type == 8) 
		{
			values[0] = text.getColor().r;
			values[1] = text.getColor().g;
			values[2] = text.getColor().b;
			valueCount = 3;
		}
		else 
		{
			valueCount = 0;
		}
		return valueCount;
	}
	
	@Override
	public final void setValues(Object target, int type, float[] values) 
	{
		TextBlock text = (TextBlock)target;
		if (type == 1) 
		{
			// Flags 16 and 4 match no case in TextBlock.setPosition, so x and y are taken as the
			// top-left.
			text.setPosition(values[0], text.getY(), 16, 4);
		}
		else if (type == 2) 
		{
			text.setPosition(text.getX(), values[0], 16, 4);
		}
		else if (type == 3) 
		{
			// Horizontal flag 1 makes setPosition subtract half the width, so values[0] becomes
			// the new centre x.
			text.setPosition(values[0], text.getY(), 1, 4);
		}
		else if (type == 4) 
		{
			text.setPosition(text.getX(), values[0], 16, 1);
		}
		else if (type == 5) 
		{
			text.setAlpha(values[0]);
		}
		else if (type == 6)
		{
			// The centre is read before rescaling and set again afterwards, so the text grows or
			// shrinks around its centre instead of its top-left.
			float centerX_ = text.getCenterX();
			float centerY_ = text.getCenterY();
			text.setScale(values[0]);
			text.setPosition(centerX_, centerY_, 1, 1);
		}
		else if (type == 8)
		{
			// The current alpha is kept, so a colour tween does not undo a running alpha tween.
			float alpha = text.getColor().a;
			text.setColor(values[0], values[1], values[2], alpha);
		}
	}
}
