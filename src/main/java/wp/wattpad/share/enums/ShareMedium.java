/*
 * Describes a share destination as a fixed set of constants. Each constant pairs a Type with two
 * labels, a utm medium string and a channel string. Callers can compare destinations by getType.
 * Custom mediums made through the public constructor always carry Type.OTHER_APP, whatever strings
 * they are given.
 */
package wp.wattpad.share.enums;

public class ShareMedium
{
	public static final ShareMedium FACEBOOK = new ShareMedium(Type.FACEBOOK, "facebook", "facebook");
	public static final ShareMedium FACEBOOK_MESSENGER = new ShareMedium(Type.FACEBOOK_MESSENGER, "facebook_messenger", "facebook_messenger");
	public static final ShareMedium TWITTER = new ShareMedium(Type.TWITTER, "twitter", "twitter");
	public static final ShareMedium GOOGLE_PLUS = new ShareMedium(Type.GOOGLE, "google_plus", "google_plus");
	public static final ShareMedium INSTAGRAM = new ShareMedium(Type.INSTAGRAM, "instagram", "com.instagram.android");
	public static final ShareMedium PINTEREST = new ShareMedium(Type.PINTEREST, "pinterest", "com.pinterest");
	public static final ShareMedium TUMBLR = new ShareMedium(Type.TUMBLR, "tumblr", "com.tumblr");
	public static final ShareMedium SMS = new ShareMedium(Type.SMS, "sms", "sms");
	public static final ShareMedium PRIVATE_MESSAGE = new ShareMedium(Type.PRIVATE_MESSAGE, "pm", "personal_message");
	public static final ShareMedium PROFILE_POST = new ShareMedium(Type.PROFILE_POST, "profile", "profile_post");
	public static final ShareMedium COPY_LINK = new ShareMedium(Type.COPY_LINK, "link", "copy_link");
	public static final ShareMedium EMAIL = new ShareMedium(Type.EMAIL, "email", "email");
	public static final ShareMedium GALLERY = new ShareMedium(Type.GALLERY, "local_save", "local_save");
	public static final ShareMedium WHATSAPP = new ShareMedium(Type.WHATSAPP, "whatsapp", "whats_app");
	public static final ShareMedium OTHER_APP = new ShareMedium(Type.OTHER_APP, "other", "another_app");

	/**
	 * These fields are set only in the constructor and have no setters.
	 */
	private Type type;
	private String utmMedium;
	private String wptChannel;

	/**
	 * Creates a custom medium whose type is fixed to OTHER_APP, so any type check treats it as
	 * OTHER_APP even though its strings differ.
	 */
	public ShareMedium(String utmMedium, String wpnChannel)
	{
		this(Type.OTHER_APP, utmMedium, wpnChannel);
	}

	/**
	 * Because this constructor is private, only the constants above can carry a type other than
	 * OTHER_APP.
	 */
	private ShareMedium(Type type, String utmMedium, String wptChannel)
	{
		this.type = type;
		this.utmMedium = utmMedium;
		this.wptChannel = wptChannel;
	}

	public Type getType()
	{
		return type;
	}

	public String getUtmMedium()
	{
		return utmMedium;
	}

	public String getWptChannel()
	{
		return wptChannel;
	}

	@Override
	public String toString()
	{
		return ("ShareMedium{" + "type=" + type + ", utmMedium=" + utmMedium + ", wptChannel=" + wptChannel + "}");
	}

	/**
	 * Ordinals follow this declaration order, which differs from the order of the constants above;
	 * for example, FACEBOOK_MESSENGER comes first here.
	 */
	public static enum Type
	{
		FACEBOOK_MESSENGER,
		FACEBOOK,
		TWITTER,
		GOOGLE,
		INSTAGRAM,
		PINTEREST,
		TUMBLR,
		SMS,
		PRIVATE_MESSAGE,
		PROFILE_POST,
		COPY_LINK,
		EMAIL,
		GALLERY,
		WHATSAPP,
		OTHER_APP
	}
}
