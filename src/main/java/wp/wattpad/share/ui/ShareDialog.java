/*
 * Shows a grid of share destinations for one Shareable and hands the chosen destination to a
 * ShareManager. The constructor fixes which ShareMedium types are enabled for the given UI
 * location and which packages to leave out. onCreate then walks the configured medium order, puts
 * fixed entries and apps resolved from share intents into an ordered set, and binds them to a
 * ShareActionAdapter. A click goes to onShareActionClicked, which shows a progress dialog and
 * routes by medium type to a ShareManager method, always with the same listener. onActivityResult
 * and onRequestPermissionsResult are plain public methods, so they run only if the host forwards
 * those results.
 */
package wp.wattpad.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.share.models.AppShareItem;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

 public class ShareDialog extends Dialog {

   static final String TAG = "article";

   /**
    * A single listener created with the dialog and passed to every ShareManager call through
    * getCallback.
    */
   private final ShareManager.ShareListener actionCallback = new ShareDialogListener(this);
   OnTargetSelectedListener listener;

   private PackageManager packageManager;

   /**
    * Built in onCreate only if still null. It is shown on every click, hidden when permission is
    * denied, and dismissed in onStop.
    */
   MaterialDialog progressDialog;

   ShareAction shareTarget;

   /**
    * Starts with every ShareMedium.Type. The constructor removes types per UI location, and
    * onCreate lists only the types still in this set.
    */
   private Set<ShareMedium.Type> enabledMedia;
   private boolean googlePlusAvailable;
   /**
    * Null until onCreate runs, which is why onActivityResult and onStop check it.
    */
   ShareManager shareHandler;
   /**
    * Package names that isAllowedTarget rejects; filled only in the constructor.
    */
   private Set<String> excludedPackages;
   Shareable shareContent;
   volatile ShareCampaign shareOrigin;

   List<ShareItem> shareItems;

   public ShareDialog(Activity ownerActivity, Shareable shareContent, ShareAction shareTarget)
   {
     // Defaults to SOURCE_FIRST and ShareCampaign.NONE.
     this(ownerActivity, shareContent, shareTarget, Source.SOURCE_FIRST);
   }

   public ShareDialog(Activity ownerActivity, Shareable shareContent, ShareAction shareTarget, int source)
   {
     this(ownerActivity, shareContent, shareTarget, ShareCampaign.NONE, source);
   }

   /**
    * uiLocation is one of the Source constants, 1 to 4.
    */
   public ShareDialog(Activity ownerActivity, Shareable shareContent, ShareAction shareTarget, ShareCampaign shareContext, int uiLocation)
   {
     super(ownerActivity);
     setOwnerActivity(ownerActivity);

     this.shareContent = shareContent;
     this.shareTarget = shareTarget;
     this.shareOrigin = shareContext;

     // Example: uiLocation 3 keeps every type except PRIVATE_MESSAGE, GALLERY and PROFILE_POST, so
     // copy-link stays. SOURCE_FOURTH (4) takes the default branch, which drops GALLERY and
     // PROFILE_POST.
     this.enabledMedia = EnumSet.allOf(ShareMedium.Type.class);

     // Any value other than 1 to 3 falls to default.
     switch (uiLocation)
     {
     case 1:
       this.enabledMedia.remove(ShareMedium.Type.PROFILE_POST);
       this.enabledMedia.remove(ShareMedium.Type.PRIVATE_MESSAGE);
       this.enabledMedia.remove(ShareMedium.Type.COPY_LINK);
       break;
     case 2:
       this.enabledMedia.remove(ShareMedium.Type.GALLERY);
       break;
     case 3:
       this.enabledMedia.remove(ShareMedium.Type.PRIVATE_MESSAGE);
       this.enabledMedia.remove(ShareMedium.Type.GALLERY);
       this.enabledMedia.remove(ShareMedium.Type.PROFILE_POST);
       break;
     default:
       this.enabledMedia.remove(ShareMedium.Type.GALLERY);
       this.enabledMedia.remove(ShareMedium.Type.PROFILE_POST);
     }

     this.googlePlusAvailable = AppState.getAppComponent().packageUtils().isAppInstalled("com.google.android.apps.plus");
     // The non-short-circuit & means isSupported is queried even when the package is not
     // installed. The flag is true only when both checks pass, and it gates both the GOOGLE entry
     // and the exclusion below.
     this.googlePlusAvailable = (this.googlePlusAvailable & AppState.getAppComponent().googlePlusSupport().isSupported());

     // Apps that get their own dedicated share entry are left out of the resolved app lists
     this.excludedPackages = new HashSet();

     this.excludedPackages.add("com.facebook.katana");
     this.excludedPackages.add("com.twitter.android");
     this.excludedPackages.add("com.tumblr");

     // That package is dropped from resolved app lists only when the dedicated GOOGLE entry can
     // appear; otherwise it may still show up as an ordinary app.
     if (this.googlePlusAvailable)
       this.excludedPackages.add("com.google.android.apps.plus");
   }

   @Override
protected void onCreate(Bundle savedInstanceState)
   {
     super.onCreate(savedInstanceState);

     requestWindowFeature(Window.FEATURE_NO_TITLE);
     getWindow().setBackgroundDrawableResource(R.drawable.panel_background);

     // Must be set before the item loop, because addResolvedTargets queries it.
     packageManager = getOwnerActivity().getPackageManager();

     shareHandler = new ShareManager(getOwnerActivity());

     if (progressDialog == null) {
       progressDialog = new MaterialDialog.Builder(getContext()).progress(true, 0).build();
       progressDialog.setContent(R.string.loading);
       progressDialog.setCancelable(true);
     }

     setContentView(R.layout.share_dialog);

     // LinkedHashSet keeps entries in the order they are added and drops duplicates by ShareItem
     // equality. addResolvedTargets also checks contains before adding.
     Set<ShareItem> items = new LinkedHashSet();

     // The loop follows the configured medium order, and each block matches only its own type, so
     // a medium's entries appear where that medium sits in the order. A medium absent from the
     // order is never listed, even if enabled.
     for (ShareMedium.Type medium : AppState.getAppComponent().shareMediumOrder().getMediums()) {
       if ((medium == ShareMedium.Type.SMS) && (this.enabledMedia.contains(ShareMedium.Type.SMS))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.SMS, false);
         addIntentTargets(items, i, ShareMedium.SMS);
       }

       if ((medium == ShareMedium.Type.EMAIL) && (this.enabledMedia.contains(ShareMedium.Type.EMAIL))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.EMAIL, false);
         addIntentTargets(items, i, ShareMedium.EMAIL);
       }

       // Private messages and profile posts are offered only to a logged-in account.
       if ((medium == ShareMedium.Type.PRIVATE_MESSAGE) && (this.enabledMedia.contains(ShareMedium.Type.PRIVATE_MESSAGE)) && (AppState.getAppComponent().accountManager().isLoggedIn()))
       {
         items.add(new ShareItem(R.string.share_dialog_share_via_private_message, R.drawable.ic_pm_big, ShareMedium.PRIVATE_MESSAGE));
       }

       if ((medium == ShareMedium.Type.PROFILE_POST) && (this.enabledMedia.contains(ShareMedium.Type.PROFILE_POST)) && (AppState.getAppComponent().accountManager().isLoggedIn()))
       {
         items.add(new ShareItem(R.string.post_to_profile, R.drawable.ic_profile_share, ShareMedium.PROFILE_POST));
       }

       if ((medium == ShareMedium.Type.COPY_LINK) && (this.enabledMedia.contains(ShareMedium.Type.COPY_LINK))) {
         items.add(new ShareItem(R.string.link_title, R.drawable.ic_share_copy_link_icon, ShareMedium.COPY_LINK));
       }

       if ((medium == ShareMedium.Type.GALLERY) && (this.enabledMedia.contains(ShareMedium.Type.GALLERY))) {
         int resourceId = R.drawable.ic_share_gallery_icon;
         // Only the icon changes when this package is installed; the label and medium stay the
         // same.
         if (AppState.getAppComponent().packageUtils().isAppInstalled("com.sec.android.gallery3d")) {
           resourceId = R.drawable.ic_share_samsung_gallery_icon;
         }
         items.add(new ShareItem(R.string.share_dialog_share_via_gallery_save, resourceId, ShareMedium.GALLERY));
       }

       // For FACEBOOK, GOOGLE (when available) or TWITTER, a locale whose language is "ru" makes
       // apps resolved for one extra package appear before that medium's dedicated entry. If
       // several of these mediums are in the order, the query repeats, and the contains check in
       // addResolvedTargets keeps repeated items out by ShareItem equality.
       if (((medium == ShareMedium.Type.FACEBOOK) && (this.enabledMedia.contains(ShareMedium.Type.FACEBOOK))) || ((medium == ShareMedium.Type.GOOGLE) && (this.enabledMedia.contains(ShareMedium.Type.GOOGLE)) && (this.googlePlusAvailable)) || ((medium == ShareMedium.Type.TWITTER) && (this.enabledMedia.contains(ShareMedium.Type.TWITTER))))
       {
         Locale currentLocale = AppState.getAppComponent().localeManager().getLocale();
         if ("ru".equals(currentLocale.getLanguage()))
         {
           Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
           i.setPackage("com.vkontakte.android");

           addIntentTargets(items, i, ShareMedium.OTHER_APP);
         }
       }

       // Apps resolved for this package are tagged FACEBOOK_MESSENGER rather than OTHER_APP, so a
       // click on them goes to shareToFacebookMessenger.
       if ((medium == ShareMedium.Type.FACEBOOK_MESSENGER) && (this.enabledMedia.contains(ShareMedium.Type.FACEBOOK_MESSENGER)))
       {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         i.setPackage("com.facebook.orca");
         addIntentTargets(items, i, ShareMedium.FACEBOOK_MESSENGER);
       }if ((medium == ShareMedium.Type.FACEBOOK) && (this.enabledMedia.contains(ShareMedium.Type.FACEBOOK))) {
         items.add(new ShareItem(R.string.facebook_title, R.drawable.ic_share_facebook_icon, ShareMedium.FACEBOOK));
       }

       if ((medium == ShareMedium.Type.GOOGLE) && (this.enabledMedia.contains(ShareMedium.Type.GOOGLE)) && (this.googlePlusAvailable)) {
         items.add(new ShareItem(R.string.share_dialog_share_via_google, R.drawable.ic_gplus_big, ShareMedium.GOOGLE_PLUS));
       }

       if ((medium == ShareMedium.Type.TWITTER) && (this.enabledMedia.contains(ShareMedium.Type.TWITTER))) {
         items.add(new ShareItem(R.string.twitter_title, R.drawable.ic_share_twitter_icon, ShareMedium.TWITTER));
       }

       if ((medium == ShareMedium.Type.WHATSAPP) && (this.enabledMedia.contains(ShareMedium.Type.WHATSAPP))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         i.setPackage("com.whatsapp");
         addIntentTargets(items, i, ShareMedium.WHATSAPP);
       }

       if ((medium == ShareMedium.Type.INSTAGRAM) && (this.enabledMedia.contains(ShareMedium.Type.INSTAGRAM))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         i.setPackage("com.instagram.android");
         addIntentTargets(items, i, ShareMedium.INSTAGRAM);
       }

       if ((medium == ShareMedium.Type.PINTEREST) && (this.enabledMedia.contains(ShareMedium.Type.PINTEREST))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         i.setPackage("com.pinterest");
         addIntentTargets(items, i, ShareMedium.PINTEREST);
       }

       if ((medium == ShareMedium.Type.TUMBLR) && (this.enabledMedia.contains(ShareMedium.Type.TUMBLR))) {
         items.add(new ShareItem(R.string.tumblr_title, R.drawable.ic_tumblr_big, ShareMedium.TUMBLR));
       }

       // OTHER_APP first adds the resolvers for one pinned package, then every resolver of the
       // plain share intent. The pinned entries stay ahead, and the second pass skips items
       // already in the set.
       if ((medium == ShareMedium.Type.OTHER_APP) && (this.enabledMedia.contains(ShareMedium.Type.OTHER_APP))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         i.setPackage("com.google.android.talk");
         addIntentTargets(items, i, ShareMedium.OTHER_APP);
       }

       if ((medium == ShareMedium.Type.OTHER_APP) && (this.enabledMedia.contains(ShareMedium.Type.OTHER_APP))) {
         Intent i = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, false);
         addIntentTargets(items, i, ShareMedium.OTHER_APP);
       }

     }

     // Copies the set into a list so the adapter can index by position; the order is the insertion
     // order kept by the LinkedHashSet.
     this.shareItems = new ArrayList(items);
     ((TextView)findViewById(R.id.share_activity_title)).setTypeface(Fonts.TITLE_TYPEFACE);
     ShareActionAdapter adapter = new ShareActionAdapter(getOwnerActivity(), this.shareItems);
     GridView gridView = (GridView)findViewById(R.id.share_activity_grid);
     gridView.setAdapter(adapter);
     gridView.setOnItemClickListener(new ShareItemClickListener(this));
   }

   @Override
   protected void onStop()
   {
     super.onStop();

     // Null if onCreate never ran for this dialog.
     if (shareHandler != null) {
       shareHandler.runPendingShare();
     }

     if (progressDialog != null) {
       progressDialog.dismiss();
     }

     // Drop the owner activity reference held by Dialog
     try
     {
       // If the field is absent or not accessible, both exceptions are swallowed and the reference
       // stays. When the field is cleared, getOwnerActivity returns null from then on.
       Field field = Dialog.class.getDeclaredField("mOwnerActivity");
       field.setAccessible(true);
       field.set(this, null);
     }
     catch (NoSuchFieldException e) {
     } catch (IllegalAccessException ex) {
     }
   }

   public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
     // Returns false before onCreate has created shareHandler; otherwise it returns whether
     // ShareManager handled the result.
     return (shareHandler != null) && (shareHandler.onActivityResult(requestCode, resultCode, intent));
   }

   public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
     // Code 2 matches the request made in the GALLERY case of onShareActionClicked. Any other code
     // returns false so the caller can route it elsewhere.
     if (requestCode == 2) {
       // An empty grantResults array counts as denied.
       if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
       {
         Logger.info(TAG, LogCategory.OTHER, "Granted permission needed for save to gallery");
         // Resumes the gallery save that was held back while permission was requested; the
         // progress dialog shown by the click is still up.
         shareHandler.shareDirect(getContext(), this.shareContent, this.shareTarget, getCallback());
       }
       else
       {
         ToastUtils.showToast(R.string.save_gallery_failed_no_permission);
         Logger.info(TAG, LogCategory.OTHER, "Rejected permission needed for save to gallery");
         // hide rather than dismiss, so the same progressDialog can be shown again on the next
         // click.
         if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
           this.progressDialog.hide();
         }
       }
       return true;
     }

     return false;
   }

   public void setListener(OnTargetSelectedListener listener)
   {
     this.listener = listener;
   }

   /**
    * Passes a null label and icon, so addResolvedTargets uses each app's own label and the adapter
    * loads the icon later.
    */
   private void addIntentTargets(Set<ShareItem> items, Intent intent, ShareMedium style)
   {
     addResolvedTargets(items, intent, style, null, null);
   }

   private void addResolvedTargets(Set<ShareItem> items, Intent intent, ShareMedium target, String label, Drawable icon)
   {
     List<AppShareItem> targets = new ArrayList();

     // Finds every activity that can handle the intent; when the caller set a package, only that
     // package's activities match.
     List<ResolveInfo> resolveInfoList = this.packageManager.queryIntentActivities(intent, 0 );
     if (resolveInfoList != null) {
       for (ResolveInfo resolveInfo : resolveInfoList)
       {
         // Activities of this package are skipped before any other check.
         if ("com.adobe.reader".equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
       	  continue;
         }
         String title = label;
         // An empty label is treated like null.
         if (TextUtils.isEmpty(label)) {
           title = resolveInfo.loadLabel(this.packageManager).toString();
         }
         AppShareItem targetItem = new AppShareItem(resolveInfo, title, icon, target);
         // Apps already listed, by ShareItem equality, are not added again.
         if ((!items.contains(targetItem)) && (isAllowedTarget(targetItem))) {
           targets.add(targetItem);
         }
       }

     }

     // Sorting covers only the items new in this call. Entries added earlier keep their place, and
     // each group is ordered only within itself.
     Collections.sort(targets, new ShareActionComparator(this));

     items.addAll(targets);
   }

   private boolean isAllowedTarget(AppShareItem item)
   {
     ResolveInfo resolveInfo = item.getResolveInfo();
     // Any missing link from ResolveInfo down to packageName rejects the item.
     if ((resolveInfo == null) || (resolveInfo.activityInfo == null) || (resolveInfo.activityInfo.applicationInfo == null) || (resolveInfo.activityInfo.applicationInfo.packageName == null))
     {
       return false;
     }

     String packageName = resolveInfo.activityInfo.applicationInfo.packageName;

     if (this.excludedPackages.contains(packageName)) {
       return false;
     }

     // These two packages are accepted only when resolved for their own medium, so the generic
     // OTHER_APP query does not list them a second time.
     if (("com.instagram.android".equals(packageName)) && (item.getMedium().getType() != ShareMedium.Type.INSTAGRAM))
     {
       return false;
     }

     if (("com.pinterest".equals(packageName)) && (item.getMedium().getType() != ShareMedium.Type.PINTEREST))
     {
       return false;
     }

     // Last, one activity is rejected by its class name, whatever package it comes from.
     return !"com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity".equals(resolveInfo.activityInfo.name);
   }

   protected ShareManager.ShareListener getCallback()
   {
     return this.actionCallback;
   }

   @Override
   public void cancel()
   {
     super.cancel();
   }

   /**
    * Shows the progress dialog before routing. resolveInfo is null for items that are not
    * AppShareItem, and it is passed on only for SMS, EMAIL and OTHER_APP.
    */
   void onShareActionClicked(ShareItem shareAction)
   {
     ShareMedium medium = shareAction.getMedium();
     if (this.progressDialog != null) {
       this.progressDialog.show();
     }
     ResolveInfo resolveInfo = (shareAction instanceof AppShareItem) ? ((AppShareItem)shareAction).getResolveInfo() : null;
     ShareManager.ShareListener callback = getCallback();

     // Each medium type goes to its ShareManager entry point.
     switch (medium.getType())
     {
     case GALLERY:
       // Saving to the gallery needs storage permission; the result arrives in onRequestPermissionsResult
       if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
         Logger.info(TAG, LogCategory.OTHER, "Requesting permission needed for save to gallery");
         // Request code 2 must match the check in onRequestPermissionsResult. The progress dialog
         // stays shown until that result arrives.
         ActivityCompat.requestPermissions(getOwnerActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
         break;
       }
       this.shareHandler.shareDirect(getContext(), this.shareContent, this.shareTarget, callback);
       break;
     case PRIVATE_MESSAGE:
       this.shareHandler.sharePrivately(this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case COPY_LINK:
       this.shareHandler.copyLink(this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case SMS:
       this.shareHandler.shareViaSmsWithTarget(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback, resolveInfo);
       break;
     case EMAIL:
       this.shareHandler.shareWithTarget(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback, resolveInfo);
       break;
     case FACEBOOK:
       this.shareHandler.shareWhenOnline(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case TWITTER:
       // TWITTER items go to shareToAny rather than a method of their own.
       this.shareHandler.shareToAny(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case TUMBLR:
       this.shareHandler.shareToTumblr(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case GOOGLE:
       this.shareHandler.shareViaGoogle(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case INSTAGRAM:
       this.shareHandler.shareToInstagram(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case PINTEREST:
       this.shareHandler.shareToPinterest(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case PROFILE_POST:
       // PROFILE_POST items only call recordShare.
       this.shareHandler.recordShare(this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case WHATSAPP:
       this.shareHandler.shareToWhatsApp(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case FACEBOOK_MESSENGER:
       this.shareHandler.shareToFacebookMessenger(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback);
       break;
     case OTHER_APP:
       this.shareHandler.shareGenericWithTarget(getContext(), this.shareContent, this.shareTarget, this.shareOrigin, callback, resolveInfo);
       break;
     // Reached for any type without a case; the progress dialog shown above stays showing.
     default:
       Logger.warn(TAG, LogCategory.USER_INTERACTION, "onShareActionClicked: Attempting to share through an unhandled medium.");
       break;
     }
   }

   /**
    * The type stored by setListener.
    */
   public static abstract interface OnTargetSelectedListener
   {
     public abstract void onSelected(ShareMedium medium);
   }

   /**
    * Int constants for the uiLocation argument. Only 1 to 3 have their own branch in the
    * constructor; 4 takes the default.
    */
   public static final class Source
   {
     public static final int SOURCE_FIRST = 1;
     public static final int SOURCE_SECOND = 2;
     public static final int SOURCE_THIRD = 3;
     public static final int SOURCE_FOURTH = 4;
     private static final int[] VALUES = { SOURCE_FIRST, SOURCE_SECOND, SOURCE_THIRD, SOURCE_FOURTH };

     public static int[] values()
     {
       // Returns a copy so callers cannot change the shared array.
       return VALUES.clone();
     }

     protected Source()
     {
     }
   }
 }
