package host;

import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.GdxTestDriver;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Scaffolding until the game compiles: a tiny libgdx app runs in the host, and the server answers. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

    public static class App extends AndroidApplication implements ApplicationListener {
        String log = "";
        SpriteBatch batch;
        Texture texture;
        BitmapFont font;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
            cfg.useGL20 = true;
            initialize(this, cfg);
        }

        @Override
        public void create() {
            log += "create ";
            batch = new SpriteBatch();
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            texture = new Texture(pixmap);
            pixmap.dispose();
            font = new BitmapFont();
            Gdx.input.setInputProcessor(new InputAdapter() {
                @Override
                public boolean touchDown(int x, int y, int pointer, int button) {
                    log += "touch " + x + "," + y + " ";
                    return true;
                }

                @Override
                public boolean keyDown(int keycode) {
                    log += "key " + keycode + " ";
                    return true;
                }
            });
        }

        @Override
        public void resize(int width, int height) {
            log += "resize " + width + "x" + height + " ";
        }

        @Override
        public void render() {
            batch.begin();
            batch.draw(texture, 0, 0);
            font.draw(batch, "x", 10, 10);
            batch.end();
        }

        @Override
        public void pause() {
            log += "pause ";
        }

        @Override
        public void resume() {
            log += "resume ";
        }

        @Override
        public void dispose() {
            log += "dispose";
        }
    }

    @Test
    public void appRunsInTheHost() {
        StubGL20 gl = new StubGL20();
        ActivityController<App> controller = GdxTestDriver.launch(App.class, gl.gl);
        App app = controller.get();
        GdxTestDriver.drawFrame(app);
        GdxTestDriver.touchDown(app, 100, 50);
        GdxTestDriver.touchUp(app, 100, 50);
        GdxTestDriver.pressKey(app, KeyEvent.KEYCODE_DEL);
        assertEquals(0.016f, Gdx.graphics.getDeltaTime(), 1e-6f);
        assertEquals(3 * 2, gl.count("glDrawElements"));
        controller.pause().resume();
        GdxTestDriver.drawFrame(app);
        GdxTestDriver.finish(controller);
        assertEquals("create resize " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
                + " key 67 touch 100,50 pause resume pause dispose", app.log);
    }

    @Test
    public void serverRecordsStatsCall() throws Exception {
        StubServer.start();
        HttpURLConnection c = (HttpURLConnection)
                new URL("http://www.server.example/thecoloredpath/test.php?tag=test").openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("GET www.server.example/thecoloredpath/test.php?tag=test", StubServer.requests().get(0).toString());
    }
}
