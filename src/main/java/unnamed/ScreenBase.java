/*
 * Base for screens that lay out a fixed 600x1024 area and stretch the view along whichever axis
 * the device has spare room, showing bars there. The constructor loads the screen's assets, then
 * sizes a y-down orthographic camera and shifts it by offsetX and offsetY so the layout area sits
 * centred; subclasses use these offsets to reach the true screen edges. drawFrame advances tweens,
 * calls the subclass draw() and fills the bars when clearScreen is set, while step runs update()
 * and then resets touch input. Both record how many nanoseconds they took.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

abstract class ScreenBase extends FixedStepScreen
{
	protected long renderNanos;

	protected long stepNanos;

	/**
	 * Frame time not yet handed to the tween manager; only whole milliseconds are stepped, and the
	 * remainder carries over to the next frame.
	 */
	float tweenAccumulator;
	protected final OrthographicCamera camera = new OrthographicCamera();
	protected final SpriteBatch batch = new SpriteBatch();
	protected final TouchInput inputHandler = new TouchInput();
	protected final TweenManager tweens = new TweenManager();
	boolean clearScreen = true;
	protected final AssetLoader assets;

	private Texture texture;
	private LayoutActor sprite;
	float offsetX;
	float offsetY;

	
    ScreenBase(AssetLoader loader) 
    {
    	this.assets = loader;
    	this.assets.loadAssets();
    	// A 1x1 texture that sprite stretches over the bars, tinted red by setColor below.
    	Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
    	pixmap.fill();
    	this.texture = new Texture(pixmap);
    	this.sprite = new LayoutActor(this.texture);
        this.sprite.setColor(1f, 0f, 0f, 1f);
        float width = 600f;
        float height = 1024f;
        // Extend the 600x1024 viewport along the axis where the screen has spare room
        if (600f / Gdx.graphics.getWidth() <= 1024f / Gdx.graphics.getHeight()) 
        {
        	// Example: a 1200x1024 screen gives 0.5 <= 1, so scale is 1, extra is 600, width is
        	// 1200 and offsetX is 300. A 1080x1920 screen takes the else branch: scale 1.8, extra
        	// (1920-1843.2)/1.8 ≈ 42.67, so height ≈ 1066.67 and offsetY ≈ 21.33.
        	float scale = Gdx.graphics.getHeight() / 1024f;
        	float invScale = 1024f / Gdx.graphics.getHeight();
            float extra = (Gdx.graphics.getWidth() - scale * 600f) * invScale;
            width = 600f + extra;
            this.offsetX = extra / 2f;
        }
        else 
        {
        	float scale = Gdx.graphics.getWidth() / 600f;
        	float invScale = 600f / Gdx.graphics.getWidth();
            float extra = (Gdx.graphics.getHeight() - scale * 1024f) * invScale;
            height = 1024f + extra;
            this.offsetY = extra / 2f;
        }
        // The y-down projection puts 0 at the top; moving the camera back by the offsets makes
        // visible x run from -offsetX to 600+offsetX, so the layout area stays centred.
        this.camera.setToOrtho(true, width, height);
        this.camera.position.add(-this.offsetX, -this.offsetY, 0);
        this.camera.update();
        // TouchInput is given the same visible rectangle as the camera.
        TouchInput.setViewport(-this.offsetX, -this.offsetY, width, height);
    }

	@Override
	public void show() 
	{
		super.show();
		// Back and menu keys are caught so the platform does not act on them itself while this
		// screen is shown.
		Gdx.input.setInputProcessor(this.inputHandler.listener);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}
	
	@Override
    public final void hide()
    {
		// The input processor is cleared before super.hide(), so a hidden screen receives no more
		// events.
		Gdx.input.setInputProcessor(null);
		super.hide();
	}

	@Override
	final void drawFrame(float delta) 
    {
		long nanoTime = System.nanoTime();
        this.batch.begin();
        this.batch.setProjectionMatrix(this.camera.combined);
        this.tweenAccumulator = (this.tweenAccumulator + delta);
        if (this.tweenAccumulator >= 0.001f)
        {
            // Example: an accumulator of 0.0173 steps 0.017 and keeps 0.0003. Each step is capped
            // at 1/15 s, and any time above the cap is dropped, because only the sub-millisecond
            // remainder is kept.
            this.tweens.step(Math.min(this.tweenAccumulator - this.tweenAccumulator % 0.001f, 0.06666667f));
            this.tweenAccumulator %= 0.001f;
        }
        // Subclass content is drawn first so the bars cover anything that spills outside the
        // 600x1024 area.
        draw();
        if (this.clearScreen) 
        {
        	// Blending is not turned back on before batch.end(), so the subclass draw() sets its
        	// own blending state on each frame.
        	this.batch.disableBlending();
        	// Fill the letterbox bars outside the 600x1024 area
            if (offsetX > 0) 
            {
                // Left and right bars, each offsetX wide; for 1200x1024 this is x -300..0 and
                // 600..900.
                this.sprite.setBounds(-offsetX, 0f, offsetX, 1024f);
                this.sprite.draw(this.batch);
                this.sprite.setBounds(600f, 0f, offsetX, 1024f);
                this.sprite.draw(this.batch);
            } 
            else if (offsetY > 0) 
            {
               	this.sprite.setBounds(0f, -offsetY, 600f, offsetY);
                this.sprite.draw(this.batch);
                this.sprite.setBounds(0f, 1024f, 600f, offsetY);
                this.sprite.draw(this.batch);
            }
        }
        this.batch.end();
        this.renderNanos = (System.nanoTime() - nanoTime);
    }

	abstract void draw();
	abstract void update();
	
	@Override
    final void step() 
    {
    	long nanoTime = System.nanoTime();
        update();
        // The reset runs only after update(), so the subclass sees this step's input before it is
        // cleared.
        this.inputHandler.reset();
        this.stepNanos = (System.nanoTime() - nanoTime);
    }
	
    final float getViewportHeight() 
    {
    	// Full visible height including both bars, about 1066.67 for a 1080x1920 screen.
    	return 1024f + this.offsetY * 2;
    }

    final float getViewportWidth() 
    {
    	return 600f + this.offsetX * 2;
    }
}
