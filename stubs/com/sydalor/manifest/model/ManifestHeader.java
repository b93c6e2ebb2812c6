package com.sydalor.manifest.model;

/**
 * Stand-in for the event-journal library's manifest header (served by no registry); nothing in
 * the tree reads its members.
 */
public class ManifestHeader {
}
