/*
 * Scales a pressed actor down to 0.8, or 0.9 for the slight variant, while the pointer is held on
 * it, and restores 1.0 otherwise.
 */
package unnamed;

final class ButtonScaler {
	static void shrinkOnPress(LayoutActor prop) {
		if (TouchInput.pointer.isDownOn(prop)) {
			prop.setScale(0.8F);
		} else {
			if (prop.getScaleX() != 1.0F) prop.setScale(1.0F);
		}
	}

	static void shrinkSlightlyOnPress(LayoutActor prop) {
		if (TouchInput.pointer.isDownOn(prop)) {
			prop.setScale(0.9F);
		} else {
			if (prop.getScaleX() != 1.0F) prop.setScale(1.0F);
		}
	}
}
