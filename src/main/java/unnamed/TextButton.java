/*
 * Label in the menu title font inside a nine-patch frame 80 wider than the text; requires
 * MenuAssets.instance.
 */
package unnamed;

final class TextButton {
	final TextBlock label;
	final BoxSprite frame;

	TextButton(String title) {
		this.label = new TextBlock(MenuAssets.instance.titleFont, title, 70.0F);
		this.frame = new BoxSprite(MenuAssets.instance.buttonFrame,
				this.label.bounds.width + 80.0F);
	}
}
