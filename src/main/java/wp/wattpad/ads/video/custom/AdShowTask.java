package wp.wattpad.ads.video.custom;

/** Tells the ad's listener that the shown ad is playing. */
final class AdShowTask implements Runnable {
    private final CustomVideoAdLoader loader;

    AdShowTask(CustomVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.state = CustomVideoAdLoader.State.PLAYING;
        loader.videoAd.onAdOpened();
    }
}
