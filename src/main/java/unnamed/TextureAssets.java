package unnamed;

final class TextureAssets extends AssetLoader {
    fs pixel;
    fs logo;
    fs corner;

    /**
     * Fields stay null until this runs.
     */
    @Override
    final void loadAssets() {
        pixel = loadTexture("pixel");
        logo = loadTexture("logo");
        corner = loadTexture("corner");
    }
}
