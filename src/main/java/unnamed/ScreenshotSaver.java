package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class ScreenshotSaver {
	
	/** Сохраняет прямоугольную область экрана по координатам левого верхнего угла
	 * @param file Файл, в который записывается картинка
	 * @param x Координата крайней левой точки области
	 * @param y Координата верхней точки области
	 * @param width Ширина картинки
	 * @param height Высота картинки */
	static final void saveScreenRegion(FileHandle file, int x, int y, int width, int height) {
		// Converts the top-based y to the bottom-based y the read uses: a 600-high screen with
		// y 100 and height 50 reads from 450.
		y = Gdx.graphics.getHeight() - y - height;
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Pixmap image = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = image.getPixels();	
		Gdx.gl.glReadPixels(x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		// Four bytes per pixel, so rowBytes is the byte length of one row.
		byte[] bytes = new byte[width * height * 4];
		int rowBytes = width * 4;

		// строки из видеокарты идут снизу вверх, переворачиваем их
		for(int i = 0; i < height; ++i) {
			((Buffer) pixels).position(rowBytes * (height - i - 1));
			pixels.get(bytes, rowBytes * i, rowBytes);
		}

		// делаем все пиксели непрозрачными
		for(int i = 0; i < height; ++i) {
			int offset = i * width * 4;
			
			for(int j = 0; j < width; ++j) {
				bytes[offset + j * 4 + 3] = -1;
			}
		}
		
		((Buffer) pixels).clear();
		pixels.put(bytes);
		
		byte[] encoded;
		try {
			encoded = PngEncoder.encode(image);
		} catch (IOException e) {			
			e.printStackTrace();
			// On encoding failure nothing is written to the file.
			return;
		} finally {
			image.dispose();
		}
		
		file.writeBytes(encoded, false);
	}
}
