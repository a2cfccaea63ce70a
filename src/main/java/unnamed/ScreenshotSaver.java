package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class ScreenshotSaver {
	
	/** Сохраняет прямоугольную область экрана по координатам левого верхнего угла
	 * @param details Файл, в который записывается картинка
	 * @param col Координата крайней левой точки области
	 * @param row Координата верхней точки области
	 * @param width Ширина картинки
	 * @param height Высота картинки */
	static final void saveScreenRegion(FileHandle details, int col, int row, int width, int height) {
		// Converts the top-based row to the bottom-based row the read uses: a 600-high screen with
		// row 100 and height 50 reads from 450.
		row = Gdx.graphics.getHeight() - row - height;
		Gdx.gl.glPixelStorei(3333, 1);
		Pixmap image = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		java.nio.ByteBuffer pixels = image.getPixels();	
		Gdx.gl.glReadPixels(col, row, width, height, 6408, 5121, pixels);
		// Four bytes per pixel, so n is the byte length of one row.
		byte[] bytes = new byte[width * height * 4];
		int n = width * 4;

		// строки из видеокарты идут снизу вверх, переворачиваем их
		for(int i = 0; i < height; ++i) {
			((Buffer) pixels).position(n * (height - i - 1));
			pixels.get(bytes, n * i, n);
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
		
		details.writeBytes(encoded, false);
	}
}
