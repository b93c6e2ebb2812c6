/*
 * Empty package-private class with no fields, methods or behavior.
 */
package wp.wattpad.share.ui;

class ShareMediumSwitchMap {
}
