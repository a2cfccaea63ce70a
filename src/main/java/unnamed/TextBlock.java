/*
 * Builds text from a BitmapFont as textured quads in a QuadBatch and moves it as a unit. setText
 * lays the string out as one line through layoutLine. layoutText splits the string at newlines,
 * wraps each line at wrapWidth by inserting continuation TextLines, and then aligns the lines.
 * Both store size and bounds from the quads' bounding box and, when syncPosition is set, move
 * position there as well. setPosition only translates the existing quads by the change from
 * position, so position must keep matching where the quads are. Scale changes in setFontHeight and
 * setScale redo the whole layout.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text as one quad per character, or one line per '\n' plus wrapped lines when built
 * through layoutText. multiLine marks that multi-line path.
 */
class TextBlock 
{
	/**
	 * Holds one quad per laid-out character, spaces included; its count is trimmed to the quads
	 * actually written.
	 */
	protected final QuadBatch glyphs = new QuadBatch();
	protected Vector3 position = new Vector3();
	protected Vector2 size = new Vector2();
	protected float scale = 1f;
	protected TextAlign align = TextAlign.LEFT;
	/**
	 * Maximum line width in scaled units. Float.MAX_VALUE means no wrapping, and then alignment
	 * uses the block's own width as its reference.
	 */
	protected float wrapWidth = Float.MAX_VALUE;
	/**
	 * Passed to layoutLine as autobreak: when true, a line that is too wide is cut at its last
	 * space instead of in the middle of a word.
	 */
	protected boolean breakAtSpace = true;
	protected final Color color = new Color(Color.WHITE);
	/**
	 * Filled only by layoutText; setText leaves it unchanged.
	 */
	protected final List lines = new ArrayList();
	protected String text = "";
	protected Rectangle bounds = new Rectangle();
	/**
	 * When true, each layout moves position and bounds to the top-left of the quads' bounding box.
	 */
	protected boolean syncPosition = true;
	protected float rotation = 0;
	protected BitmapFont font;
	/**
	 * Chooses which layout routine setFontHeight and setScale run again.
	 */
	protected boolean multiLine;

	/**
	 * The text is still empty here, so setFontHeight only sets scale and lays nothing out.
	 */
	TextBlock(BitmapFont font, Color color) 
	{
		this.font = font;
		setFontHeight(70f);
		this.color.set(color);
	}

	/**
	 * Single-line text at the given height in the default white; setFontHeight runs while text is
	 * still empty, so setText lays the string out only once.
	 */
	TextBlock(BitmapFont font, String text, float height)
	{
		this.font = font;
		setFontHeight(height);
		setText(text);
	}

	/**
	 * Every field that layoutText reads is set before it runs; empty text is not laid out, so size
	 * stays zero.
	 */
	TextBlock(BitmapFont font, String text, Color color, float wrap, TextAlign align)
	{
		this.font = font;
		setFontHeight(70*1f);
		this.color.set(color);
		this.multiLine = true;
		this.wrapWidth = wrap;
		this.align = align;
		if (text.length() > 0) 
		{
    		layoutText(text);
		}
	}

	/**
	 * Writes quads for text[start, start+length) into glyphs from index glyphStart, advancing by
	 * each glyph's xadvance from origin. It stops before the first glyph whose scaled right edge
	 * passes wrapAt. consumed counts the skipped leading spaces too, while glyphCount counts only
	 * the quads written.
	 */
	private LayoutResult layoutLine(Vector3 origin, String text, int start, int length, int glyphStart, boolean leadingSpaces, float scale, float wrapAt, boolean autobreak) 
	{
		LayoutResult result = new LayoutResult(this);
		if (leadingSpaces) 
		{
			// start and length change together, so the test start < start + length amounts to
			// length > 0; spaces and no-break spaces (char 160) are dropped from the front of the
			// line.
			for (; start < start + length && (text.charAt(start) == ' ' || text.charAt(start) == 160); result.skipped++) 
			{
				start++;
				length--;
				result.consumed++;
			}
		}
		// The region size in pixels turns glyph source rectangles into texture coordinates from 0
		// to 1.
		float textureWidth_ = this.font.getRegion().getRegionWidth();
		float textureHeight_ = this.font.getRegion().getRegionHeight();
		Vector3 glyphOffset_ = new Vector3();
		Vector2 glyphSize_ = new Vector2();
		Vector2 uvStart_ = new Vector2();
		Vector2 uvEnd_ = new Vector2();
		int xOffset_ = 0;
		// nextSpace_ is the index of the last space seen on this line; while it equals start, no
		// space has been seen.
		int c = start;
		int nextSpace_ = start;
		while (c < start + length) 
		{
			char ch_ = text.charAt(c);
			if (ch_ == 160) 
			{
				ch_ = ' ';
			}
			// A character the font lacks borrows the space glyph's metrics, yet still takes the
			// non-space branch because ch_ is unchanged.
			BitmapFont.Glyph glyph_ = this.font.getData().getGlyph(ch_);
			if (glyph_ != null);
			else 
			{
				glyph_ = this.font.getData().getGlyph(' ');
			}
			if (ch_ == ' ') 
			{
				// Spaces get zero height and the y value of font.getCapHeight(), but they still take a quad
				// and advance x.
				glyphOffset_.x = (xOffset_ + (nextSpace_ - start) * 0 + glyph_.xoffset);
				glyphOffset_.y = this.font.getCapHeight();
				glyphSize_.x = glyph_.xadvance;
				glyphSize_.y = 0f;
				uvStart_.x = (glyph_.srcX / textureWidth_);
				uvStart_.y = (glyph_.srcY / textureHeight_);
				uvEnd_.x = ((glyph_.srcX + glyph_.width) / textureWidth_);
				uvEnd_.y = ((glyph_.srcY + glyph_.height) / textureHeight_);	
				nextSpace_ = c;
			}
			else 
			{ 
				glyphOffset_.x = xOffset_ + (nextSpace_ - start) * 0 + glyph_.xoffset; 
				glyphOffset_.y = glyph_.yoffset;
				glyphSize_.x = glyph_.width;
				glyphSize_.y = glyph_.height;
				uvStart_.x = glyph_.srcX / textureWidth_; 
				uvStart_.y = glyph_.srcY / textureHeight_;
				uvEnd_.x = (glyph_.srcX + glyph_.width) / textureWidth_;
				uvEnd_.y = (glyph_.srcY + glyph_.height) / textureHeight_;
			}
			// xOffset_ adds up unscaled advances, and scaling happens only here, so the wrap test
			// compares scaled values with wrapAt.
			glyphOffset_.scl(scale);
			glyphSize_.scl(scale);	
			// Example: at scale 2 with wrapAt 600, a glyph at offset 290 and width 15 scales to
			// 580+30 = 610, which is over 600, so it and everything after it are left for the next
			// line.
			if (glyphOffset_.x + glyphSize_.x > wrapAt) 
			{
				// Step back to the last space so the word moves to the next line
				if ((autobreak) && (nextSpace_ > start)) 
				{
					// Example: start 0, a space at 5 and overflow at c 9 bring consumed and
					// glyphCount back from 9 to 5. The next line then begins at the space, which
					// it skips as a leading space, and it overwrites the quads already written for
					// indices 5 to 8.
					result.consumed -= c - nextSpace_;
					result.glyphCount -= c - nextSpace_;
				}
				break;
			}	
			// The origin is added only after the wrap test, so wrapping is measured from the
			// line's own start.
			glyphOffset_.add(origin);
			this.glyphs.setQuad(glyphStart + result.glyphCount, glyphOffset_, glyphSize_, uvStart_, uvEnd_, this.color);
			xOffset_ += glyph_.xadvance;
			result.consumed++;
			result.glyphCount += 1;
			c += 1;
		}
		return result;
	}

	/**
	 * Lays out multi-line text. A TextLine inserted for the part of a line that did not fit is
	 * visited next in the same loop, so wrapping carries on through as many lines as needed; each
	 * line is placed one scaled line height below the previous one.
	 */
	private void layoutText(String text) 
	{
		this.multiLine = true;
		this.text = text;
		this.lines.clear();
		int start;
		// Example: "ab\ncd" gives lines (0,2) and (3,2); a trailing '\n' adds a final empty line.
		for (int i_ = start = 0; (i_ = text.indexOf('\n', i_)) != -1; start = ++i_) 
		{
			this.lines.add(new TextLine(this, start, i_ - start, false));
		}
		this.lines.add(new TextLine(this, start, text.length() - start, false));
		// First reserves one quad per character; the count is trimmed to the quads actually
		// written after the loop.
		this.glyphs.setCount(text.length());
		Vector3 lineOrigin_ = new Vector3(this.position.x, this.position.y, this.position.z);
		int glyphOffset_ = 0;
		for (int l_ = 0; l_ < this.lines.size(); l_++) 
		{
			int lineStart_ = ((TextLine)this.lines.get(l_)).start;
			int lineLen_ = ((TextLine)this.lines.get(l_)).length;
			// Continuation lines skip their leading spaces, while lines that start after a '\n'
			// keep them.
			boolean autobreak_ = ((TextLine)this.lines.get(l_)).continued;
			LayoutResult result_ = layoutLine(lineOrigin_, text, lineStart_, lineLen_, glyphOffset_, autobreak_, this.scale, this.wrapWidth, this.breakAtSpace);
			// A continuation is added only when part of the line was laid out; if nothing fit,
			// consumed is 0 and the rest of that line is dropped.
			if ((result_.consumed > 0) && (result_.consumed != lineLen_)) 
			{
				this.lines.add(l_ + 1, new TextLine(this, result_.consumed + lineStart_, lineLen_ - result_.consumed, true));
			}
			// Replaces the line with its final range: the start is moved past skipped spaces, the
			// length is cut to the characters laid out, and the quad range is recorded for
			// alignment.
			this.lines.set(l_, new TextLine(this, lineStart_ + result_.skipped, result_.consumed - result_.skipped, glyphOffset_, result_.glyphCount, autobreak_));
			glyphOffset_ += result_.glyphCount;
			// Each line moves down by font.getLineHeight() scaled, the same value setFontHeight divides by.
			lineOrigin_.y += this.font.getLineHeight() * this.scale;
		}
		this.glyphs.setCount(glyphOffset_);
		this.size.set(0f, 0f);
		BoundsRect bounds_ = null;
		if ((this.lines.size() > 0) || (this.wrapWidth < Float.MAX_VALUE)) 
		{
			float wrap_ = this.wrapWidth;
			// With no wrap, the block's own width is the reference, so a 400-wide block centres a
			// 300-wide line by moving it 50.
			if (this.wrapWidth == Float.MAX_VALUE) 
			{
				bounds_ = this.glyphs.getBounds();
				this.size.x = bounds_.width;
				this.size.y = bounds_.height;
				wrap_ = this.size.x;
			}
			switch (align)
			{
				case CENTER:
					for (int c_ = 0; c_ < this.lines.size(); c_++) 
					{
						TextLine line_ = (TextLine)this.lines.get(c_);
						BoundsRect lineBounds_ = this.glyphs.boundsOf(line_.glyphStart, line_.glyphTotal);
						// Moves the line by half the spare width: wrap 600 and a line width of 420
						// move it 90 to the right.
						this.glyphs.translate(line_.glyphStart, line_.glyphTotal, new Vector3((wrap_ - lineBounds_.width) / 2f, 0f, 0f));
					}
					break;
				case LEFT:
					break;
				case RIGHT:
					for (int c_ = 0; c_ < this.lines.size(); c_++) 
					{
						TextLine line_ = (TextLine)this.lines.get(c_);
						BoundsRect lineBounds_ = this.glyphs.boundsOf(line_.glyphStart, line_.glyphTotal);
						// Moves the line by the whole spare width: 600 - 420 = 180.
						this.glyphs.translate(line_.glyphStart, line_.glyphTotal, new Vector3(wrap_ - lineBounds_.width, 0f, 0f));
					}
					break;
				case JUSTIFY:
					for (int c_ = 0; c_ < this.lines.size(); c_++) 
					{
						TextLine line_ = (TextLine)this.lines.get(c_);
						// Only lines followed by a wrapped continuation are stretched
						boolean autobreak_ = (c_ < this.lines.size() - 1) && (((TextLine)this.lines.get(c_ + 1)).continued);
						if (autobreak_) 
						{
							List words_ = new ArrayList();
							int wordLen_ = 0;
							// Counts word lengths in characters; each space ends a word, so two
							// spaces in a row give a zero-length word.
							for (int i_ = 0; i_ < line_.length; i_++) 
							{
								char ch_ = this.text.charAt(line_.start + i_);
								if (ch_ == 160) 
								{
									ch_ = ' ';
								}
								if (ch_ == ' ') 
								{
									words_.add(Integer.valueOf(wordLen_));
									wordLen_ = 0;
								}
								else 
								{
									wordLen_++;
								}
							}
							words_.add(Integer.valueOf(wordLen_));	
							if (words_.size() > 1) 
							{
								// Spreads the spare width over the gaps: wrap 600, a line width of
								// 540 and three words give 30 per gap, so word w moves w*30.
								float spacing_ = (wrap_ - this.glyphs.boundsOf(line_.glyphStart, line_.glyphTotal).width) / (words_.size() - 1);
								if (spacing_ > 0f) 
								{
									int wordStart_ = line_.glyphStart;
									for (int w_ = 0; w_ < words_.size(); w_++) 
									{
										int len_ = ((Integer)words_.get(w_)).intValue();
										if (len_ > 0) 
										{
											if (w_ > 0) 
											{
												// len_ quads are moved from wordStart_, which works
												// because inside a line every character, spaces
												// included, has exactly one quad.
												this.glyphs.translate(wordStart_, len_, new Vector3(w_ * spacing_, 0f, 0f));
											}
											wordStart_ += ((Integer)words_.get(w_)).intValue();
										}
										// Steps over the quad of the space that ends the word.
										wordStart_++;
									}
								}
							}
						}
					}
					break;
			}
		}
		// When the wrap is finite, the bounds are measured only now, after alignment, so size
		// covers the aligned quads.
		if (bounds_ == null) 
		{
			bounds_ = this.glyphs.getBounds();
			this.size.x = bounds_.width;
			this.size.y = bounds_.height;
		}
		this.bounds.width = this.size.x;
		this.bounds.height = this.size.y;
		if (this.syncPosition) 
		{
			this.position.x = bounds_.x;
			this.position.y = bounds_.y;
			this.bounds.x = bounds_.x;
			this.bounds.y = bounds_.y;
		}
	}
	
	private void setFontHeight(float fontHeight)
	{
		// Example: if font.getLineHeight() returned 35, a height of 70 would give scale 2.
		this.scale = (fontHeight / this.font.getLineHeight());
		// Existing text is laid out again at the new scale, through whichever routine built it.
		if (this.text.length() > 0) 
		{
    		if (!this.multiLine) 
    		{
        		setText(this.text);
    		}
    		else 
    		{
        		layoutText(this.text);
    		}
		}
	}

	public final float getRotation() 
	{
		return this.rotation;
	}
	
	/**
	 * Lays the text out again at an explicit scale with wrapping switched off for that layout, so
	 * scaling never breaks text into new lines; wrapWidth is restored afterwards for later
	 * layouts.
	 */
	public final void setScale(float scale) 
	{
		float wrapSaved_ = this.wrapWidth;
		this.wrapWidth = Float.MAX_VALUE;
		this.scale = scale;
		if (this.text.length() > 0) 
		{
			if (!this.multiLine) 
			{
				setText(this.text);
			} 
			else 
			{
				layoutText(this.text);
			}
		}
		this.wrapWidth = wrapSaved_;
	}
	
	public final void setColor(float r, float g, float b, float a) 
	{
		this.color.set(r, g, b, a);
		this.glyphs.setColor(this.glyphs.getCount(), this.color);
	}
	
	/**
	 * Moves the laid-out text so the point chosen by the flags lands on (x, y). Horizontal 8 means
	 * the right edge, 1 the centre and any other value the left edge; vertical 2 means the bottom,
	 * 1 the centre, 32 half the tallest glyph and any other value the top. Example: with width
	 * 300, setPosition(300, y, 1, 1) gives x = 300 - 150 = 150.
	 */
	final void setPosition(float x, float y, int horizontal, int vertical)
	{
		if (horizontal == 8) 
		{
			x -= this.size.x;
		}

		if (horizontal == 1) 
		{
			x -= this.size.x / 2f;
		}
		if (vertical == 2) 
		{
			y -= this.size.y;
		}

		if (vertical == 1) 
		{
			y -= this.size.y / 2f;
		}
	
		if (vertical == 32) 
		{
			float height_;
			if (this.multiLine) 
			{
				height_ = -1f;
			}
			else 
			{
				float maxH_ = 0f;
				for (int i_ = 0; i_ < this.text.length(); i_++) 
				{
					char ch_ = this.text.charAt(i_);
					BitmapFont.Glyph glyph_ = this.font.getData().getGlyph(ch_);
					// Lowercase y, p, q, g and j use font.getXHeight() instead of the glyph's own height;
					// a character the font lacks is laid out as a space and adds no height.
					maxH_ = Math.max(maxH_, Character.isLowerCase(ch_) && ("ypqgj".indexOf(ch_) != -1) ? this.font.getXHeight() : glyph_ == null ? 0f : glyph_.height);
				}
				// Example: a tallest glyph of 40 at scale 2 gives 80, so y moves up by 40.
				height_ = maxH_ * this.scale;
			}
			y -= height_ / 2f;
		}
	
		Vector3 newPosition_ = new Vector3(x, y, 0f);
		// With no quads only position is stored, and the next setText or layoutText starts from
		// it.
		if (this.glyphs.getCount() > 0) 
		{
			Vector3 diff_ = new Vector3(newPosition_.x - this.position.x, newPosition_.y - this.position.y, 0f);
			if ((diff_.x != 0f) || (diff_.y != 0f)) 
			{
				this.glyphs.translate(0, this.glyphs.getCount(), diff_);
			}
		}
		this.position.set(newPosition_);
		this.bounds.x = this.position.x;
		this.bounds.y = this.position.y;	
	}
	
	final void draw(SpriteBatch batch)
	{
		if (this.rotation != 0.0F) 
		{
				// The copy of the transform is taken before the rotation is applied to it and is
				// passed to setTransformMatrix() after drawing.
				Matrix4 oldTransform_ = new Matrix4(batch.getTransformMatrix());
				// Matrix4.rotate takes degrees and turns about the batch's transform origin, not
				// the text's centre.
				batch.getTransformMatrix().rotate(Vector3.Z, this.rotation);
				this.glyphs.draw(this.font.getRegion().getTexture(), batch);
				batch.setTransformMatrix(oldTransform_);
		} 
		else 
		{
			this.glyphs.draw(this.font.getRegion().getTexture(), batch);
		}
	}

	/**
	 * Lays the whole string out as one line from position, skipping leading spaces. With a finite
	 * wrapWidth, the characters past the wrap point are dropped rather than moved to a new line.
	 */
	final void setText(String text) 
	{
		this.multiLine = false;
		this.text = text;
		this.glyphs.setCount(text.length());
		if (text.length() > 0) 
		{
			
			LayoutResult result_ = layoutLine(this.position, text, 0, text.length(), 0, true, this.scale, this.wrapWidth, this.breakAtSpace);
			// Trims the quad count to what was written when the line was cut short.
			if (this.glyphs.getCount() != result_.glyphCount) 
			{
				this.glyphs.setCount(result_.glyphCount);
			}
			BoundsRect bounds_ = this.glyphs.getBounds();
			this.size.x = bounds_.width;
			this.size.y = bounds_.height;
			this.bounds.width = bounds_.width;
			this.bounds.height = bounds_.height;
			if (this.syncPosition) 
			{
				this.position.x = bounds_.x;
				this.position.y = bounds_.y;
				this.bounds.x = bounds_.x;
				this.bounds.y = bounds_.y;
			}
		}
		else 
		{
			// Empty text clears size and bounds but keeps the old position; the quad count was
			// already set to zero above.
			this.size.x = 0;
			this.size.y = 0;
			this.bounds.width = 0;
			this.bounds.height = 0;
		}
	}

	public final float getScale()
	{
		return scale;
	}
	
	final void setAlpha(float alpha)
	{
		// Only alpha changes; the RGB of color is kept and the quads get the same value.
		Color newColor_ = new Color(color);
		newColor_.a = (alpha);
		color.set(newColor_);
		glyphs.setColor(glyphs.getCount(), newColor_);
	}
	
	public final float getCenterX()
	{
		// Derived from position and size, so it gives the true centre only while position is the
		// quads' top-left.
		return this.position.x + this.size.x / 2f;
	}
	
	public final float getCenterY()
	{
		return this.position.y + this.size.y / 2f;
	}
	
	public final float getX()
	{
		return position.x;
	}
	
	public final float getY()
	{
		return position.y;
	}
	
	final Color getColor() 
	{
		return this.color;
	}

	final float getAlpha() 
	{
		return this.color.a;
	}

	public final Rectangle getBounds()
	{
		// Returns the live Rectangle, so callers see later moves and relayouts.
		return this.bounds;
	}

}
