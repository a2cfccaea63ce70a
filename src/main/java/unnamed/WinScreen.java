/*
 * End-of-game screen showing a pulsing shine behind a cup, a title, a centred message and a
 * button. The constructor lays everything out in the 600x1024 area, where x 300 is the horizontal
 * centre, starts the shine tween and stores itself in instance. update() rebuilds the screen on an
 * F5 release; otherwise a pointer release over the button returns to the menu.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

final class WinScreen extends ScreenBase 
{

	static WinScreen instance;
	
	private final KeyState restartKey = new KeyState(Input.Keys.F5);

	private final LayoutActor background;
	private final CornerDecor corners;
	private final LayoutActor cupSprite;
	private final LayoutActor shineSprite;
	private final TextBlock titleLabel;
	private final TextBlock messageLabel;
	private final TextBlock buttonLabel;
	private final BoxSprite button;
	
	WinScreen()
	{
		super(new WinAssets());
		// The background covers the whole visible area, bars included, so ScreenBase's bar filling
		// is switched off.
		clearScreen = false;
		this.background = new LayoutActor(MenuAssets.instance.background, getViewportWidth(), getViewportHeight());
		this.background.setPosition(-this.offsetX, -this.offsetY);
		this.corners = new CornerDecor(this, MenuAssets.instance.cornerTile);
		this.cupSprite = new LayoutActor(((WinAssets)this.assets).cupTexture, 290f);
		this.shineSprite = new LayoutActor(((WinAssets)this.assets).shineTexture, 734f);
		this.titleLabel = new TextBlock(((WinAssets)this.assets).font, "Congratulation !", 70f);
		this.messageLabel = new TextBlock(((WinAssets)this.assets).font, "You finished the game", Color.WHITE, 600f, TextAlign.CENTER);
		this.buttonLabel = new TextBlock(((WinAssets)this.assets).font, "Give me more !", 70f);
		// The button is the label width plus 80 units of padding, so the label has to be laid out
		// before this line.
		this.button = new BoxSprite(((WinAssets)this.assets).buttonImage, (this.buttonLabel.bounds.width + 80f));
		this.titleLabel.setPosition(300f, 232f, 1, 1);
		this.cupSprite.alignTo(300f, 450f, 1, 1);
		this.shineSprite.alignTo(260f, 380f, 1, 1);
		this.messageLabel.setPosition(300f, 710f, 1, 1);
		this.button.setCenterY(880f);
		// The label is centred on the button only after setCenterY has placed the button.
		this.buttonLabel.setPosition(300f, this.button.getCenterY(), 1, 1);	
		Animations.pulse(this.shineSprite, this.tweens, 0.05f);
		instance = this;
	}
	
	@Override
	final void draw()
	{
		// The background is drawn opaque, and blending is then switched on for the rest; the
		// corners come last so they sit on top.
		this.batch.disableBlending();
		this.background.draw(this.batch);
		this.batch.enableBlending();
		this.shineSprite.draw(this.batch);
		this.cupSprite.draw(this.batch);
		this.titleLabel.draw(this.batch);
		this.messageLabel.draw(this.batch);
		this.button.draw(this.batch);
		this.buttonLabel.draw(this.batch);
		this.corners.draw(this.batch);
	}

	@Override
	final void update()
	{
        if (restartKey.poll().isJustReleased())
        {
        	// The new screen's constructor assigns instance, so the switch below goes to the fresh
        	// screen.
        	new WinScreen();
        	ColoredPathGame.current.switchScreen(WinScreen.instance);
        }
        else if (TouchInput.pointer.isReleasedOver(this.button))
        {
        	ColoredPathGame.current.returnToMenu();
        }
	}
}
