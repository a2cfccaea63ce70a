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
        return true;
    }

    @Override
    protected final void fetchConfig() throws IOException, ServerException {
        DeviceType tempScreenType;
        HttpURLConnection connection = null;
        try {
            AdInfo ad = this.ad;
            Orientation os = this.orientation;
            String url = ConfigManager.getInstance().getConfig().downloadAdBaseUrl;
            String url2 = StringUtil.replaceOrRemove(url, "{pi}", Long.toString(ConfigManager.getInstance().getConfig().publisherId));
            url2 = StringUtil.replaceOrRemove(url2, "{ai}", Long.toString(ad.creativeId));
            DeviceType pt = DeviceType.PHONE;
            if (ScreenUtil.isTablet(AdBuddizManager.getInstance().getActivity())) {
                tempScreenType = DeviceType.TABLET;
            } else {
                tempScreenType = DeviceType.PHONE;
            }
            String screenType = (!DeviceType.TABLET.equals(tempScreenType) || !ad.hasTabletAssets) ? StringUtil.replaceOrRemove(url2, "{at}", pt.getCode()) : StringUtil.replaceOrRemove(url2, "{at}", DeviceType.TABLET.getCode());
            screenType = StringUtil.replaceOrRemove(screenType, "{o}", os.name());
            connection = NetworkTask.openConnection(new URL(screenType), "GET");
            int code = connection.getResponseCode();
            if (code == 200) {
                Context context = AdBuddizManager.getInstance().getActivity();
                InputStream inputStream = connection.getInputStream();
                AdInfo ad2 = this.ad;
                Orientation orientation = this.orientation;
                try {
                    OutputStream outputStream = context.openFileOutput(AdFileStore.getTempImageName(ad2, orientation), 0);
                    StreamUtil.copyStream(inputStream, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    context.getFileStreamPath(AdFileStore.getTempImageName(ad2, orientation)).renameTo(context.getFileStreamPath(AdFileStore.getImageFileName(ad2, orientation)));
                } catch (IOException e) {
                    AdLogger.logException("writeAd", e);
                    throw e;
                }
            } else if (code >= 500) {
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
