package wp.wattpad.create.revision.model;

import okhttp3.Response;

/**
 * The outcome of a text download: the text hashes the server sent with the text (may be null).
 */
public class DownloadResult
{

	private final TextHash textHash;

	private DownloadResult(TextHash textHash)
	{
		this.textHash = textHash;
	}

	public static DownloadResult fromResponse(Response response)
	{
		return new DownloadResult(TextHash.fromResponse(response.headers()));
	}

	public TextHash getTextHash()
	{
		return textHash;
	}
}
