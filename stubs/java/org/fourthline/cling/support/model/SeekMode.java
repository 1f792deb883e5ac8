package org.fourthline.cling.support.model;

/**
 * STAND-IN for Cling's SeekMode: the Seek unit the app uses, a time into the track.
 */
public enum SeekMode {
    REL_TIME
}
