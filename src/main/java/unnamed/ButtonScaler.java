package unnamed;

final class ButtonScaler {
	static void shrinkOnPress(LayoutActor prop) {
		// The scale is reset only when it differs, so released buttons are left untouched.
		if (TouchInput.pointer.hit(prop)) {
			prop.setPressScale(0.8F);
		} else {
			if (prop.getPressScale() != 1.0F) prop.setPressScale(1.0F);
		}
	}

	static void shrinkSlightlyOnPress(LayoutActor prop) {
		if (TouchInput.pointer.hit(prop)) {
			prop.setPressScale(0.9F);
		} else {
			if (prop.getPressScale() != 1.0F) prop.setPressScale(1.0F);
		}
	}
}
