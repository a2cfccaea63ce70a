/*
 * One-method listener the game registers through GiftizButtonBridge.setCallback.
 */
package unnamed;

// told after every GiftizLogoView.updateLogo, so the game can redraw its own button
public interface GiftizCallback {
   void onLogoUpdated();
}
