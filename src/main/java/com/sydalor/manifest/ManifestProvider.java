/*
 * Declares a single source from which a Manifest is obtained.
 */
package com.sydalor.manifest;

import com.sydalor.manifest.model.Manifest;

public interface ManifestProvider {

  Manifest getManifest();
}
