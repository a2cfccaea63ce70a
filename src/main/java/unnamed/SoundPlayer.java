/*
 * Plays a short beep through one ToneGenerator made lazily and then reused.
 */
package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

// the click sound of the Giftiz button and the web view's close button; needs no Context
public final class SoundPlayer {
   private static ToneGenerator toneGenerator = null;

   public static synchronized void playSound() {
      if(toneGenerator == null) {
         // Volume 50 of 100 on the music stream; built only on the first call.
         toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
      }

      // The beep lasts 50 ms.
      toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
   }
}
