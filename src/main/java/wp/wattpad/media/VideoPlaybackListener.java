/*
 * Forwards playback events for one video to the owner's tracker, logging a fixed code with the
 * video id when the video plays, pauses or stops. Buffering and seek events are ignored.
 */
package wp.wattpad.media;

class VideoPlaybackListener implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener
{
	final VideoHost owner;
	final String videoId;

	VideoPlaybackListener(VideoHost owner, String videoId)
	{
		this.owner = owner;
		this.videoId = videoId;
	}

	@Override
	public void onPlaying()
	{
		// When the owner has no tracker, the event is dropped.
		if (owner.tracker != null)
		{
			owner.tracker.logEvent("1", videoId);
		}
	}

	@Override
	public void onPaused()
	{
		if (owner.tracker != null)
		{
			owner.tracker.logEvent("2", videoId);
		}
	}

	@Override
	public void onStopped()
	{
		if (owner.tracker != null)
		{
			owner.tracker.logEvent("0", videoId);
		}
	}

	@Override
	public void onBuffering(boolean isBuffering)
	{

	}

	@Override
	public void onSeekTo(int newPositionMillis)
	{

	}
}
