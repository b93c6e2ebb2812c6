/*
 * Runnable that loads the language array from the app's language store, optionally hands it to the
 * LanguageManager, and then posts the result as a list that is never null to the main thread
 * inside a LanguageListCallback built from this loader. The loading happens on whatever thread
 * runs this Runnable.
 */
package wp.wattpad.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Language;
import wp.wattpad.util.threading.MainThread;

class LanguageListLoader implements Runnable {
   final LanguageManager categoryTabs;
   /**
    * When false, the loaded languages are only delivered, not passed to onLanguagesLoaded.
    */
   final boolean applyLanguages;
   final LanguageManager.LanguagesListener callback;

   LanguageListLoader(LanguageManager categoryTabs, boolean applyLanguages, LanguageManager.LanguagesListener callback) {
      this.categoryTabs = categoryTabs;
      this.applyLanguages = applyLanguages;
      this.callback = callback;
   }

   @Override
   public void run() {
      Language[] languages = AppState.getAppComponent().languageStore().loadLanguages();
      // A null load skips onLanguagesLoaded even when applyLanguages is true.
      if(languages != null && this.applyLanguages) {
         this.categoryTabs.onLanguagesLoaded(languages);
      }

      List languageList;
      if(languages == null) {
         // A failed (null) load becomes an empty list, so the callback never receives null.
         languageList = Collections.emptyList();
      } else {
         // Arrays.asList gives a fixed-size view backed by the loaded array, not a copy.
         languageList = Arrays.asList(languages);
      }

      // deliver the result on the main thread
      MainThread.execute(new LanguageListCallback(this, languageList));
   }
}
