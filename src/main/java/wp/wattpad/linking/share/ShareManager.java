package wp.wattpad.linking.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumSet;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.messages.util.ChatTypeUtils;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfilePublicMessageEditActivity;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.ui.activities.MessageContactsActivity;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.GoogleAuthManager;
import wp.wattpad.util.social.tumblr.TumblrNetwork;
import wp.wattpad.util.social.twitter.TwitterNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Class that encapsulates the logic for sharing {@link Shareable} items with a {@link ShareAction} and a
 * {@link ShareCampaign}.
 */
public class ShareManager {

    /**
     * Log tag shared with the share tasks in this package for their warnings and debug messages.
     */
    static final String TAG = "article";

    /**
     * Listener that is notified upon completion of the share process.
     */
    public interface ShareListener {
        void onShareComplete(boolean success, ShareMedium destination);
    }

    // The activity from which shares are launched.
    volatile Activity activity;
    // Handler for Facebook responses.
    volatile FacebookHelper primaryResultHandler;
    // Handler for Twitter responses.
    volatile TwitterNetwork secondaryResultHandler;
    // Handler for Google+ responses.
    volatile GoogleAuthManager tertiaryResultHandler;
    // Handler for Tumblr responses.
    volatile TumblrNetwork quaternaryResultHandler;
    /**
     * Monitor held around every use of activity that starts an intent or the tweet composer, so
     * the null check and the launch happen under one lock.
     */
    final Object lock = new Object();

    /**
     * Constructor for the ShareManager that takes in its parental activity context.
     *
     * @param activity The activity that the ShareManager will use as a context for all operations.
     */
    public ShareManager(Activity activity) {
        // Fails fast, so activity starts out non-null; the share methods use it to launch intents.
        if (activity == null) {
            throw new IllegalArgumentException("The provided parent must not be null.");
        }

        this.activity = activity;
    }

    /**
     * Forwards an activity result to every helper that has been set, skipping null ones. Returns
     * true if any of them consumed it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean firstHandlerConsumedResponse, secondHandlerConsumedResponse, thirdHandlerConsumedResponse,
            fourthHandlerConsumedResponse;
        // Each result is computed in its own statement, so every non-null helper sees the result
        // even after an earlier one consumed it. The order is primary, tertiary, secondary,
        // quaternary.
        firstHandlerConsumedResponse =
            primaryResultHandler != null && primaryResultHandler.onActivityResult(requestCode, resultCode, data);

        thirdHandlerConsumedResponse =
            tertiaryResultHandler != null && tertiaryResultHandler.handleActivityResult(requestCode, resultCode, data);

        secondHandlerConsumedResponse =
            secondaryResultHandler != null && secondaryResultHandler.onActivityResult(requestCode, resultCode, data);

        fourthHandlerConsumedResponse =
            quaternaryResultHandler != null && quaternaryResultHandler.onActivityResult(
                requestCode, resultCode, data);

        // Only the stored flags are combined here. Calling the helpers inside this expression
        // would short-circuit and skip the later ones.
        return firstHandlerConsumedResponse || thirdHandlerConsumedResponse || secondHandlerConsumedResponse ||
            fourthHandlerConsumedResponse;
    }

    /**
     * Runs a pending share task on a background thread.
     */
    public void runPendingShare() {
        // Only queues the work; the pending share itself is handled by RunPendingShareTask.
        ThreadUtils.execute(new RunPendingShareTask(this));
    }

    /**
     * Share with no specific app target. The user will be presented with a chooser.
     *
     * @param parent     The parent {@link Context} for the requesting intent.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     */
    public void share(Context parent, final Shareable item, final ShareAction shareType,
                      final ShareCampaign shareCampaign, ShareListener listener) {

        // Pass on null to indicate no target
        shareWithTarget(parent, item, shareType, shareCampaign, listener, null);
    }

    /**
     * Share item to a specific third party app.
     *
     * @param parent     The parent {@link Context} for the requesting intent.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     * @param app        Information about the app to which the item should be shared, may be {@code null}.
     */
    public void shareWithTarget(final Context parent, final Shareable item, final ShareAction shareType,
                                final ShareCampaign shareCampaign, final ShareListener listener,
                                final ResolveInfo app) {
        // parent and app are not checked, and a null app means no target. The check runs on the
        // caller's thread before anything is queued, so a bad argument throws here rather than
        // inside the background task.
        if (item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("shareable, type, " +
                "action, campaign and listener must be non-null.");
        }

        // Returns at once; the outcome reaches the listener from ShareWithTargetTask.
        ThreadUtils.execute(new ShareWithTargetTask(
            this, item, shareType, shareCampaign, parent, app, listener));
    }

    /**
     * Share content via email. Without a target app, all email clients installed on the user's device will be
     * presented in a chooser.
     *
     * @param parent  The parent {@link Context} for the requesting intent.
     * @param action  The subject of the email.
     * @param item    The text of the email.
     * @param image   An optional image to attach.
     * @param email   The email app to use, may be {@code null}.
     * @return {@code true} if the share was successful, {@code false} otherwise.
     */
    boolean shareViaEmail(Context parent, String action, String item, Uri image, ResolveInfo email) {

        // The second argument tells createShareIntent whether an image will be attached.
        Intent shareIntent = ShareUtils.createShareIntent(ShareMedium.EMAIL, image != null);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, action);
        shareIntent.putExtra(Intent.EXTRA_TEXT, item);

        // The stream extra and read flag travel with the intent to whichever app handles it. The
        // explicit grant below also covers the known target package.
        if(image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            //Grant read permission on the image to the target app when one is known
            if (email != null && email.activityInfo != null
                    && email.activityInfo.applicationInfo != null) {
                parent.grantUriPermission(email.activityInfo.applicationInfo.packageName, image,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }

        // Only a ResolveInfo with both activityInfo and applicationInfo pins the intent to one
        // activity. Otherwise the component stays null and a chooser is used below.
        if (email != null && email.activityInfo != null && email.activityInfo.applicationInfo != null) {
            shareIntent.setComponent(new ComponentName(email.activityInfo.applicationInfo.packageName,
                email.activityInfo.name));
        }

        // Returns false without starting anything when activity is null.
        synchronized (lock) {
            if (this.activity != null) {
                try {
                    if (shareIntent.getComponent() != null) {
                        //Do not use a chooser if the Intent has a component
                        this.activity.startActivity(shareIntent);
                    } else {
                        // No known target, so the user picks an email app from a chooser titled
                        // with share_as_email.
                        this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getString(R.string
                                .share_as_email)));
                    }
                    return true;
                } catch (ActivityNotFoundException e) {
                    // A missing handler is reported with a toast and a false result, not with an
                    // exception to the caller.
                    Logger.logWarning(TAG, LogCategory.OTHER, "Device does not have an email app");
                    String message =
                            AppState.getContext().getString(R.string.share_not_supported);
                    ToastUtils.showToast(message);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * @param parent   The parent {@link Context} for the requesting intent.
     * @param item     The story to share.
     * @param type     The type of share to perform - affects the type of object that is shared.
     * @param listener
     */
    public void shareDirect(Context parent, Shareable item, ShareAction type, ShareListener listener) {
        // parent is the only argument that is not checked here.
        if(item == null || type == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // The direct share happens in ShareDirectTask on a background thread, and this method
        // returns before it runs.
        ThreadUtils.execute(new GallerySaveTask(
            this, item, parent, type, listener));
    }

    /**
     * Share story via a private message.
     *
     * @param shareable     The story to share.
     * @param type   The type of share to perform - affects the type of object that is shared.
     * @param campaign The campaign with which the object was shared.
     */
    public void sharePrivately(final Shareable shareable, final ShareAction type, final ShareCampaign campaign,
                               final ShareListener listener) {
        // No context is taken here; the task gets only this manager and the share arguments.
        if(shareable == null || type == null || campaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        ThreadUtils.execute(new PrivateShareTask(
            this, shareable, type, campaign, listener));
    }

    /**
     * Share content as an SMS message, which may or may not include an image.
     *
     * @param item The text to share.
     * @param image
     * @param sms
     * @return {@code true} if the share was successful, {@code false} otherwise.
     */
    boolean shareViaSms(String item, Uri image, ResolveInfo sms) {

        // Same intent setup as the email path, but without a subject extra.
        Intent shareIntent = ShareUtils.createShareIntent(ShareMedium.SMS, image != null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, item);

        if (image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Pins the intent when a target is known. Unlike the email and generic paths, no chooser
        // is wrapped around it even without a target; the system resolves the implicit intent
        // itself.
        if (sms != null && sms.activityInfo != null && sms.activityInfo.applicationInfo != null) {
            shareIntent.setComponent(new ComponentName(sms.activityInfo.applicationInfo.packageName, sms
                .activityInfo.name));
        }

        synchronized (lock) {
            if (this.activity != null) {
                try {
                    activity.startActivity(shareIntent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger.logWarning(TAG, LogCategory.OTHER, "Device does not have an sms app");
                    String message = AppState.getContext().getString(R.string.share_not_supported);
                    ToastUtils.showToast(message);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Checks for connectivity before performing the share. If there is no connectivity, an error Toast is shown and
     * the listener is notified of the failure. Otherwise, the share is performed on the network thread.
     *
     * @param parent     The parent {@link Context} for the requesting intent.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     */
    public void shareWhenOnline(final Context parent, final Shareable item, final ShareAction shareType, final
        ShareCampaign shareCampaign, final ShareListener listener) {
        // Checked before the connectivity test, so invalid arguments throw even when offline.
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // If we are not connected, get rid of this quickly.
        if (!NetworkUtils.getInstance().isConnected()) {
            // When offline, the toast is shown only while an activity is held, but the listener is
            // always told of the failure.
            if(activity != null) {
                ToastUtils.showToast(AppState.getContext().getString(R.string.unable_to_share_network_error));
            }

            // Runs synchronously on the caller's thread and always reports FACEBOOK as the
            // destination.
            listener.onShareComplete(false, ShareMedium.FACEBOOK);
            return;
        }

        // When online, the share continues in ShareWhenOnlineTask on the network thread.
        ThreadUtils.execute(new FacebookLoginTask(
            this, listener, item, parent, shareType, shareCampaign));
    }

    /**
     * Creates the texts and image URI for the shareable with a campaign, then continues the share on the UI thread.
     * This should be performed on a background thread.
     *
     * @param context  The context in which this is performed.
     * @param shareable     The shareable for which to generate text and image Uri
     * @param shareType  The type of share being performed.
     * @param shareCampaign The campaign for which the shareable is being shared.
     * @param listener
     */
    final void prepareShare(final Context context, final Shareable shareable, final ShareAction shareType,
                            final ShareCampaign shareCampaign, final ShareListener listener){

        // Every value is built for the FACEBOOK destination, whatever the share type. These
        // getters run on the calling thread, so call this off the UI thread.
        String subject = shareable.getShareTitle(shareType, ShareMedium.FACEBOOK);
        String shareText = shareable.getShareDescription(shareType, ShareMedium.FACEBOOK);
        String url = shareable.getShareUrl(shareType, ShareMedium.FACEBOOK, shareCampaign);
        String hashtags = ShareUtils.joinHashtags(shareable.getShareTags(shareType, ShareMedium.FACEBOOK));
        Uri shareImageUri = shareable.getShareImageUri(context, shareType, ShareMedium.FACEBOOK);
        String imageUrl = shareable.getShareImageUrl(shareType, ShareMedium.FACEBOOK);

        // The computed values are handed to FacebookPostTask on the UI thread. Nothing here
        // notifies the listener.
        ThreadUtils.runOnUiThread(new FacebookPostTask(
            this, shareable, shareType, listener, shareImageUri, url, subject, hashtags, shareText, imageUrl));
    }

    /**
     * Used for {@link ShareMedium.Type#TWITTER} shares.
     *
     * @param context     The current application context.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     */
    public void shareToAny(Context context, Shareable item, ShareAction shareType, ShareCampaign
        shareCampaign, ShareListener listener) {
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // Queued with ThreadUtils.execute instead of runOnBackgroundThread, unlike the other
        // entry points.
        ThreadUtils.execute(new ShareToAnyTask(
            this, item, shareType, shareCampaign, context, listener));
    }

    /**
     * Same argument rule as the other entry points: everything but the context must be non-null.
     */
    public void shareToInstagram(Context parent, Shareable item, ShareAction shareType, ShareCampaign
        shareCampaign, ShareListener listener) {
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // ShareInstagramTask gives up when the shareable has no image.
        ThreadUtils.execute(new ShareInstagramTask(
            this, item, shareType, shareCampaign, parent, listener));
    }

    /**
     * See {@link PinterestPrepareTask} class for more information.
     *
     * @param parent
     * @param item
     * @param shareType
     * @param shareCampaign
     * @param listener
     */
    public void shareToPinterest(final Context parent, final Shareable item, final ShareAction shareType,
                                 final ShareCampaign shareCampaign, final ShareListener listener) {
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        ThreadUtils.execute(new PinterestPrepareTask(
            this, item, shareType, shareCampaign, parent, listener));
    }

    public void shareToTumblr(final Context parent, final Shareable item, final ShareAction shareType,
                              final ShareCampaign shareCampaign, final ShareListener listener) {
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // Like the Facebook and Google+ paths, this runs on the network thread rather than the
        // background thread.
        ThreadUtils.execute(new TumblrLoginTask(
            this, listener, parent, item, shareType, shareCampaign));
    }

    /**
     * Given a platform to which to share, this method performs the share on that platform. To share to arbitrary
     * apps, refer to {@link #share(Context, Shareable, ShareAction, ShareCampaign, ShareListener)} or
     * {@link #shareWithTarget(Context, Shareable, ShareAction, ShareCampaign, ShareListener, ResolveInfo)}.
     *
     * @param platform   The platform with which to share.
     * @param context     The current application context.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     */
    public void shareTo(ShareMedium.Type platform, Context context, Shareable item, ShareAction shareType,
        ShareCampaign shareCampaign, ShareListener listener) {
        // A null platform throws NullPointerException from the switch. Each case forwards to a
        // method that checks its own arguments, except the WhatsApp and Facebook Messenger cases.
        switch (platform) {
            // EMAIL is handled by the untargeted share() path.
            case EMAIL:
                this.share(context, item, shareType, shareCampaign, listener);
                break;
            case FACEBOOK:
                this.shareWhenOnline(context, item, shareType, shareCampaign, listener);
                break;
            case TWITTER:
                this.shareToAny(context, item, shareType, shareCampaign, listener);
                break;
            case TUMBLR:
                this.shareToTumblr(context, item, shareType, shareCampaign, listener);
                break;
            case COPY_LINK:
                this.copyLink(item, shareType, shareCampaign, listener);
                break;
            case PINTEREST:
                this.shareToPinterest(context, item, shareType, shareCampaign, listener);
                break;
            case INSTAGRAM:
                this.shareToInstagram(context, item, shareType, shareCampaign, listener);
                break;
            case PRIVATE_MESSAGE:
                this.sharePrivately(item, shareType, shareCampaign, listener);
                break;
            case SMS:
                // A null target, as with share() for EMAIL.
                this.shareViaSmsWithTarget(context, item, shareType, shareCampaign, listener, null);
                break;
            case GOOGLE:
                this.shareViaGoogle(context, item, shareType, shareCampaign, listener);
                break;
            case WHATSAPP:
                this.shareToWhatsApp(context, item, shareType, shareCampaign, listener);
                break;
            case FACEBOOK_MESSENGER:
                this.shareToFacebookMessenger(context, item, shareType, shareCampaign, listener);
                break;
            // Any other platform falls back to a generic share with no target app.
            default:
                this.shareGenericWithTarget(context, item, shareType, shareCampaign, listener, null);
                break;
        }
    }

    /**
     * Share via SMS, optionally through a specific app.
     */
    public void shareViaSmsWithTarget(final Context parent, final Shareable item, final ShareAction shareType,
                                      final ShareCampaign shareCampaign, final ShareListener listener,
                                      final ResolveInfo shareApp ) {
        // shareApp may be null; every other argument except parent must be non-null.
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("shareable, type, " +
                "action, campaign, and listener must be non-null.");
        }

        ThreadUtils.execute(new SmsWithTargetTask(
            this, item, shareType, shareCampaign, parent, shareApp, listener));
    }

    /**
     * Share through an intent to WhatsApp.
     *
     * @param action The subject of the share.
     * @param item   The text being shared.
     * @param image  An optional image Uri.
     * @return {@code true} if the share was successful, {@code false} otherwise.
     */
    boolean shareViaWhatsApp(String action, String item, Uri image) {
        // setPackage below limits resolution to that one package, so no chooser is used. If the
        // package is absent, startActivity throws and false is returned.
        Intent shareIntent = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, image != null);

        shareIntent.setPackage("com.whatsapp");
        if (image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, action);
        shareIntent.putExtra(Intent.EXTRA_TEXT, item);

        synchronized (lock) {
            if (this.activity == null) {
                return false;
            }
            try {
                this.activity.startActivity(shareIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.logWarning(TAG, LogCategory.OTHER, "Device does not have WhatsApp installed.");
                if (this.activity != null) {
                    String message = AppState.getContext().getString(R.string.share_not_supported);
                    ToastUtils.showToast(message);
                }
                return false;
            }
        }
    }

    /**
     * Share a story through an intent to Facebook Messenger.
     *
     * @param action The subject of the share.
     * @param item   The text being shared.
     * @param image  An optional image Uri.
     * @return {@code true} if the share was successful, {@code false} otherwise.
     */
    final boolean shareViaFacebookMessenger(String action, String item, Uri image) {
        // Same flow as shareViaWhatsApp with a different package. It is package-private rather
        // than private, so other classes in this package can call it.
        Intent shareIntent = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, image != null);

        shareIntent.setPackage("com.facebook.orca");
        if (image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, action);
        shareIntent.putExtra(Intent.EXTRA_TEXT, item);

        synchronized (lock) {
            if (this.activity == null) {
                return false;
            }
            try {
                this.activity.startActivity(shareIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.logWarning(TAG, LogCategory.OTHER, "Device does not have Facebook Messenger installed.");
                String message = AppState.getContext().getString(R.string.share_not_supported);
                ToastUtils.showToast(message);
                return false;
            }
        }
    }

    /**
     * No argument checks here; everything is passed unchanged to ShareStoryTask on a background
     * thread.
     */
    public void recordShare(Shareable item, ShareAction shareType, ShareCampaign campaign,
                            ShareListener listener) {
        ThreadUtils.execute(
            new ShareStoryTask(this, item, listener, shareType, campaign));

    }

    /**
     * Shares the item through a generic share intent, optionally to a specific app.
     *
     * @param context     The current application context.
     * @param item       The story to share.
     * @param shareType  The type of share to perform.
     * @param shareCampaign The campaign to share.
     * @param listener
     * @param app        The app to which to share, may be {@code null}.
     */
    public void shareGenericWithTarget(Context context, final Shareable item, ShareAction shareType, ShareCampaign
        shareCampaign, ShareListener listener, ResolveInfo app) {
        // app may be null for a share without a target.
        if(item == null || shareType == null || shareCampaign == null || listener == null) {
            throw new IllegalArgumentException("shareable, type, " +
                "action, campaign, and listener must be non-null.");
        }

        ThreadUtils.execute(new OtherAppPrepareTask(
            this, app, item, shareType, shareCampaign, context, listener));
    }

    /**
     * Share a story through a generic share intent.
     *
     * @param action The subject of the share.
     * @param item   The text to share.
     * @param image
     * @return {@code true} if the share was successful, {@code false} otherwise.
     */
    boolean shareGenericIntent(String action, String item, Uri image, ResolveInfo app) {
        // Subject and text are always set; the image stream only when image is non-null.
        Intent shareIntent = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, image != null);

        if (image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, action);
        shareIntent.putExtra(Intent.EXTRA_TEXT, item);

        // Pins the intent only when app carries both activityInfo and applicationInfo.
        if (app != null && app.activityInfo != null && app.activityInfo.applicationInfo != null) {
            shareIntent.setComponent(new ComponentName(app.activityInfo.applicationInfo.packageName, app
                .activityInfo.name));
        }

        synchronized (lock) {
            if (this.activity != null) {
                try {
                    // With a component set the activity is started directly; otherwise the user
                    // picks from a chooser titled with share_via.
                    if (shareIntent.getComponent() != null) {
                        this.activity.startActivity(shareIntent);
                    } else {
                        Intent chooserIntent = Intent.createChooser(shareIntent, this.activity.getString(R.string.share_via));
                        this.activity.startActivity(chooserIntent);
                    }

                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger.logWarning(TAG, LogCategory.OTHER, "Device does not support the requested " + "generic Intent");
                    if (this.activity != null) {
                        String message = AppState.getContext().getString(R.string.share_not_supported);
                        ToastUtils.showToast(message);
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Copy a story link.
     *
     * @param item The story to copy.
     * @param type The type of link to copy.
     */
    public void copyLink(final Shareable item, final ShareAction type, final ShareCampaign campaign,
                         final ShareListener listener) {
        if(item == null || type == null || campaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // Returns before the link is copied; CopyLinkTask reports the result to the listener.
        ThreadUtils.execute(new CopyLinkTask(
            this, item, type, campaign, listener));
    }


    /**
     * Share item on Google+
     * @param context Context
     * @param item   Shareable
     */
    public void shareViaGoogle(final Context context, final Shareable item, final ShareAction type,
                               final ShareCampaign campaign, final ShareListener listener) {
        if(item == null || type == null || campaign == null || listener == null) {
            throw new IllegalArgumentException("All parameters must be non-null.");
        }

        // Runs on the network thread.
        ThreadUtils.execute(new GoogleSignInTask(
            this, listener, context, item, type, campaign));
    }

    /**
     *
     * Facebook Messenger - shares any content to the Messenger app.
     *
     * @param context the context used for the share
     * @param item the Shareable entity to share
     * @param type the ShareAction value for the share
     * @param shareCampaign the ShareCampaign value for the share
     * @param listener callback listener to notify when the share operation has completed.
     */
    public void shareToFacebookMessenger(final Context context, final Shareable item, final ShareAction type,
                                         final ShareCampaign shareCampaign, final ShareListener listener) {
        // No null checks here, unlike most public share methods; the arguments reach
        // FacebookMessengerShareTask unchanged.
        ThreadUtils.execute(new FacebookMessengerShareTask(
            this, item, type, shareCampaign, context, listener));
    }

    /**
     * Loads the data for the specified shareable item and shares it via WhatsApp.
     *
     * @param context  The application context.
     * @param item    The shareable item to share.
     * @param shareType
     * @param campaign
     * @param listener
     */
    public void shareToWhatsApp(Context context, final Shareable item, final ShareAction shareType,
                                final ShareCampaign campaign, final ShareListener listener) {
        // No null checks here either; the arguments reach WhatsAppShareTask unchanged.
        ThreadUtils.execute(new WhatsAppShareTask(
            this, item, shareType, campaign, context, listener));
    }

    /**
     * Prepares the share of a story, loading its details first if they are not available yet.
     */
    void prepareStoryShare(Context context, Story story, ShareAction shareType, ShareCampaign shareCampaign,
                                   ShareListener listener) {
        // Loaded details go straight to prepareShare on the current thread. Missing or unloaded
        // details trigger a DETAILS fetch, and StoryDetailsCallback continues the share.
        if (story.getDetails() != null && story.getDetails().isLoaded()) {
            prepareShare(context, story, shareType, shareCampaign, listener);
        } else {
            AppState.getAppComponent().storyService()
                .getStoryAsync(story.getId(), EnumSet.of(StoryDetailType.DETAILS),
                    new StoryDetailsCallback(this, context, shareType, shareCampaign, listener, story));
        }
    }

    void tweet(Shareable shareable, ShareAction shareType, ShareListener listener, String text, Uri image) {
        synchronized (lock) {
            // With no activity nothing is composed, and the listener is not called from here.
            if (this.activity != null) {
                TwitterNetwork.shareTweet(this.activity, text, image,
                    new TweetCallback(this, shareable, shareType, listener));
            }
        }
    }

    /**
     * Builds only the text, URL, campaign text and image, all for TWITTER; there is no subject or
     * hashtags. The getters run on the calling thread, and the compose step is posted to the UI
     * thread.
     */
    void prepareTwitterShare(Context context, Shareable shareable, ShareAction shareType,
                                     ShareCampaign shareCampaign, ShareListener listener) {
        String shareText = shareable.getShareDescription(shareType, ShareMedium.TWITTER);
        String url = shareable.getShareUrl(shareType, ShareMedium.TWITTER, shareCampaign);
        String campaignLink = shareable.getShareText(shareType, ShareMedium.TWITTER, shareCampaign);
        Uri shareImageUri = shareable.getShareImageUri(context, shareType, ShareMedium.TWITTER);

        ThreadUtils.runOnUiThread(new TwitterComposeTask(
            this, shareable, shareType, listener, shareText, url, campaignLink, shareImageUri));
    }

    void prepareTumblrShare(Context context, Shareable shareable, ShareAction shareType,
                                    ShareCampaign shareCampaign, ShareListener listener) {
        String subject = shareable.getShareTitle(shareType, ShareMedium.TUMBLR);
        String url = shareable.getShareUrl(shareType, ShareMedium.TUMBLR, shareCampaign);
        String campaignLink = shareable.getShareText(shareType, ShareMedium.TUMBLR, shareCampaign);
        Uri shareImageUri = shareable.getShareImageUri(context, shareType, ShareMedium.TUMBLR);
        // Copies the tags into a new list before handing them to the UI-thread task.
        ArrayList tags = new ArrayList<>(shareable.getShareTags(shareType, ShareMedium.TUMBLR));

        ThreadUtils.runOnUiThread(new TumblrPostTask(
            this, shareable, shareType, listener, campaignLink, subject, tags, url, shareImageUri, url));
    }

    void sharePrivateMessage(String message, ShareAction shareType) {
        synchronized (lock) {
            if (this.activity != null) {
                int chatType = ChatTypeUtils.fromShareType(shareType);
                Intent intent = new Intent(this.activity, MessageContactsActivity.class);
                intent.putExtra("INTENT_CHAT_MESSAGE", message);
                // Convert to a zero-based value, -1 when there is no chat type
                if (chatType == 0) {
                    chatType = -1;
                } else {
                    chatType--;
                }
                // Example: a chat type of 3 is sent as 2, and 0 is sent as -1.
                intent.putExtra("INTENT_CHAT_TYPE", chatType);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MessageContactsActivity in
                // the task and delivers the intent to it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.activity.startActivity(intent);
            }
        }
    }

    void sharePublicMessage(String url, Story story) {
        synchronized (lock) {
            if (this.activity != null) {
                // Without a logged-in user nothing is started.
                WattpadUser user = AccountManager.getLoggedInUser();
                if (user != null) {
                    Intent intent = new Intent(this.activity, ProfilePublicMessageEditActivity.class);
                    // Sent one below ActionType.SHARE, the same shift applied to the chat type
                    // above.
                    intent.putExtra("INTENT_MESSAGE_ACTION_TYPE", ProfilePublicMessageEditActivity.ActionType.SHARE - 1);
                    intent.putExtra("INTENT_PROFILE_OWNER_USERNAME", user.getUsername());
                    intent.putExtra("INTENT_SHARE_STORY_ITEM", story.getId());
                    intent.putExtra("INTENT_SHARE_ITEM_URL", url);
                    this.activity.startActivity(intent);
                }
            }
        }
    }
}
