/*
 * Plays sounds at a shared static volume, which stays silent until something sets it.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds at the master volume; playHalf is the quieter variant.
 */
final class SoundEffects {
	static float volume;

	static void playFull(Sound sound) {
		sound.play(volume);
	}

	static void playHalf(Sound sound) {
		sound.play(volume * 0.5F);
	}
}
