package com.comscore;

import android.content.Context;

import com.comscore.activation.Activation;
import com.comscore.android.vce.Vce;
import com.comscore.applications.EventType;
import com.comscore.utils.log.CSLog;

import java.util.Map;

/**
 * This is the Entry Point class to binary SDK. Use this class to control the SDK.
 */
public class Analytics {

    /**
     * Core instance of the SDK
     */
    private static Core core = Core.getInstance();

    /**
     * Registers an aggregate event.
     *
     * @param event Event Object
     */
    public static void aggregate(EventInfo event) {
        // Every notify call in this class passes true as the third argument; only notifyUxInactive
        // varies its flag.
        core.notify(EventType.AGGREGATE, event, true);
    }

    /**
     * Registers an aggregate event.
     *
     * @param labels A map of string name-value pairs that define event labels
     */
    public static void aggregate(Map<String, String> labels) {
        // Map overloads only wrap the labels in a new EventInfo; behaviour otherwise matches the
        // EventInfo overload.
        core.notify(EventType.AGGREGATE, new EventInfo(labels), true);
    }

    public static void clearInternalData() {
        core.clearInternalData();
    }

    public static void clearOfflineCache() {
        core.clearOfflineCache();
    }

    public static void flushOfflineCache() {
        // Flushing goes through the same shared core instance as every other call here.
        core.flush(true);
    }

    /**
     * Starts a task to retrieve the audience categories for a specified application.
     *
     * @param siteId             identifier of the application for which audience categories
     *                           are sought.
     * @param templateId         identifier of the customer application template.
     * @param config             PublisherConfiguration instance that includes the settings needed to
     *                           access the Activation service.
     * @param activationListener The callback interface object that is to be notified when the
     *                           categories are ready or when a call fails.
     */
    public static void getActivationCategories(String siteId, String templateId,
            PublisherConfiguration config, Activation.ActivationListener activationListener) {
        // Passes the shared core so the activation request uses this SDK's state.
        Activation.getCategories(core, siteId, templateId, config, activationListener);
    }

    /**
     * Returns the current client configuration
     *
     * @return Client configuration of the app
     */
    public static Configuration getConfiguration() {
        return core.getConfiguration();
    }

    public static int getLogLevel() {
        // Reads the static level in CSLog, so the value is shared by every caller in the process.
        return CSLog.LOG_LEVEL;
    }

    /**
     * Method to get the shared instance of Vce.
     */
    public static Vce getSharedVceInstance(Context context) {
        return Vce.getSharedInstance(context);
    }

    public static Map<String, String> getTrackingProperties() {
        return core.getTrackingProperties();
    }

    /**
     * Current version of the Vce SDK.
     */
    public static String getVceVersion() {
        return Vce.getSdkVersion();
    }

    /**
     * Current version of the SDK
     *
     * @return Current SDK Version
     */
    public static String getVersion() {
        // Fixed string; it is not read from any build or runtime source, so it only changes when
        // edited here.
        return "5.3.1.170519";
    }

    private static boolean isEnabled() {
        return getConfiguration().isEnabled();
    }

    /**
     * Informs the library that all UX activity is inactive.
     */
    public static void notifyAllUxInactive() {
        // Passing true marks all UX inactive; notifyUxInactive passes false for a single one.
        core.notifyUxInactive(true);
    }

    public static void notifyEnterForeground() {
        core.notifyEnterForeground();
    }

    public static void notifyExitForeground() {
        core.notifyExitForeground();
    }

    public static void notifyHiddenEvent() {
        // No-argument overloads send an empty EventInfo rather than null.
        core.notify(EventType.HIDDEN, new EventInfo(), true);
    }

    public static void notifyHiddenEvent(EventInfo event) {
        core.notify(EventType.HIDDEN, event, true);
    }

    public static void notifyHiddenEvent(Map<String, String> labels) {
        core.notify(EventType.HIDDEN, new EventInfo(labels), true);
    }

    /**
     * Informs the library that user interaction occurred within the app.
     */
    public static void notifyUserInteraction() {
        core.notifyUserInteraction();
    }

    /**
     * Informs the library that the UX is active.
     */
    public static void notifyUxActive() {
        core.notifyUxActive();
    }

    /**
     * Informs the library that one UX is inactive, leaving other UX's active.
     */
    public static void notifyUxInactive() {
        core.notifyUxInactive(false);
    }

    /**
     * Sends a view event.
     */
    public static void notifyViewEvent() {
        core.notify(EventType.VIEW, new EventInfo(), true);
    }

    /**
     * Sends a view event.
     *
     * @param event Event Object
     */
    public static void notifyViewEvent(EventInfo event) {
        core.notify(EventType.VIEW, event, true);
    }

    public static void notifyViewEvent(Map<String, String> labels) {
        core.notify(EventType.VIEW, new EventInfo(labels), true);
    }

    /**
     * Change log level.
     *
     * @param logLevel log level
     */
    public static void setLogLevel(int logLevel) {
        // Writes the static level directly, so the change applies process-wide and immediately.
        CSLog.LOG_LEVEL = logLevel;
    }

    /**
     * Starts the SDK.
     *
     * @param context Context
     */
    public static void start(Context context) {

        core.start(context);
    }

    /**
     * Triggers a request to update the usage properties of the app.
     */
    public static void updateUsageProperties() {
        core.update();
    }


}
