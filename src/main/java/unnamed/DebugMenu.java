/*
 * Keeps a list of text entries drawn as a column, each over a translucent backing. Entries are
 * added with addText and placed by layoutTexts. Each draw() works out which entry the pointer is
 * over. hasSelection then checks whether the pointer was released over that entry, and
 * getSelectedIndex returns its position.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Debug menu: a column of texts in the top-left corner. draw() highlights the entry under the
 * pointer, and releasing the pointer over the highlighted entry selects it, so only a menu that
 * is drawn can be used.
 */
final class DebugMenu {
	private final LayoutActor background;
	private final BitmapFont font;
	/**
	 * Raw list of TextBlock objects, in the order addText received them; the index is the entry's
	 * position in the menu.
	 */
	private final ArrayList texts = new ArrayList();
	/**
	 * -1 means no entry is under the pointer; only draw() assigns it.
	 */
	private int highlighted = -1;

	DebugMenu(Texture pixel, BitmapFont font) {
		this.background = new LayoutActor(pixel);
		this.font = font;
	}

	final void addText(String text) {
		this.texts.add(new TextBlock(this.font, text, 30.0F));
	}

	final void layoutTexts() {
		// Each entry sits 40 units after the one before it, starting at 10, 10: the third entry (i
		// = 2) goes to y = 10 + 2 * 40 = 90.
		for (int i = 0; i < this.texts.size(); i++) {
			((TextBlock) this.texts.get(i)).setPosition(10.0F, 10.0F + i * 40.0F, 16, 4);
		}
	}

	final boolean hasSelection() {
		return this.highlighted >= 0
				&& TouchInput.pointer.isReleasedOver(((TextBlock) this.texts.get(this.highlighted)).getBounds());
	}

	final int getSelectedIndex() {
		return this.highlighted;
	}

	final void draw(SpriteBatch batch) {
		// Reset every frame so a highlight never outlives the pointer leaving the entry.
		this.highlighted = -1;
		for (int i = 0; i < this.texts.size(); i++) {
			TextBlock text = (TextBlock) this.texts.get(i);
			Rectangle bounds = text.getBounds();
			// When bounds overlap under the pointer, the later entry wins because each match
			// overwrites highlighted.
			if (TouchInput.pointer.isOver(bounds)) {
				this.highlighted = i;
			}
			// Dark backing keeps the text readable; the highlighted entry's is darker.
			this.background.setColor(0.0F, 0.0F, 0.0F, this.highlighted == i ? 0.8F : 0.4F);
			this.background.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			this.background.draw(batch);
			text.draw(batch);
		}
	}
}
