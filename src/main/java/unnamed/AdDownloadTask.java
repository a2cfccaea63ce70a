/*
 * Downloads one ad's image for one orientation into the app's private file storage. The URL is
 * built from the configured download template by filling its {pi}, {ai}, {at} and {o} placeholders
 * with the publisher id, creative id, device asset code and orientation name. The body is written
 * to a temporary file and then renamed to the final image name, so that name appears only after
 * the whole body has been written. setAd and setOrientation must both be called before the task
 * runs.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdDownloadTask extends NetworkTask {
    private AdInfo ad;
    private Orientation orientation;

    @Override
    protected final boolean isResultRequired() {
        // Unlike the click and impression tasks, this one reports that its outcome matters to the
        // NetworkTask base.
        return true;
    }

    @Override
    protected final void sendRequest() throws IOException, ServerException {
        DeviceType deviceType;
        HttpURLConnection connection = null;
        try {
            String url = StringUtil.replaceOrRemove(ConfigManager.getInstance().getConfig().downloadAdBaseUrl, "{pi}", Long.toString(ConfigManager.getInstance().getConfig().publisherId));
            url = StringUtil.replaceOrRemove(url, "{ai}", Long.toString(this.ad.creativeId));
            if (ScreenUtil.isTablet(AdBuddizManager.getInstance().getActivity())) {
                deviceType = DeviceType.TABLET;
            } else {
                deviceType = DeviceType.PHONE;
            }
            // The tablet code is used only when the device is a tablet and the ad has tablet
            // assets; every phone, and a tablet showing an ad without tablet assets, gets the
            // phone code.
            String imageUrl = (!DeviceType.TABLET.equals(deviceType) || !this.ad.hasTabletAssets) ? StringUtil.replaceOrRemove(url, "{at}", DeviceType.PHONE.getCode()) : StringUtil.replaceOrRemove(url, "{at}", DeviceType.TABLET.getCode());
            // The enum name goes in unchanged, so the URL carries "PORT", "LAND" or "BOTH".
            imageUrl = StringUtil.replaceOrRemove(imageUrl, "{o}", this.orientation.name());
            connection = NetworkTask.openConnection(new URL(imageUrl), "GET");
            int code = connection.getResponseCode();
            // Only a 200 response writes a file; other codes below 500 end with nothing saved and
            // no exception.
            if (code == HttpURLConnection.HTTP_OK) {
                Context context = AdBuddizManager.getInstance().getActivity();
                InputStream inputStream = connection.getInputStream();
                try {
                    // MODE_PRIVATE overwrites any earlier temporary file of the same name.
                    OutputStream outputStream = context.openFileOutput(AdFileStore.getTempImageName(this.ad, this.orientation), Context.MODE_PRIVATE);
                    StreamUtil.copyStream(inputStream, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Renaming only after close means the final image name never points at a
                    // partly written file.
                    context.getFileStreamPath(AdFileStore.getTempImageName(this.ad, this.orientation)).renameTo(context.getFileStreamPath(AdFileStore.getImageFileName(this.ad, this.orientation)));
                } catch (IOException e) {
                    // The error is logged and then rethrown, so the caller still sees the failure.
                    AdLogger.logException("writeAd", e);
                    throw e;
                }
            } else if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ServerException("Server Error : " + code);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public final void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
