package wp.wattpad.media.video;

/** Told of a video's player events: the event's type ("1" when it starts playing) and the video's id. */
public interface VideoEventListener {
    void onVideoEvent(String eventType, String id);
}
