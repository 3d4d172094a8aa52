/*
 * Four display states an expandable image view can be in.
 */
package com.melbevio.a4pics1word.enums;

public enum ExpandableImageViewStatus {
    READY_TO_SHOW,
    HIDDEN,
    COLLAPSED,
    EXPANDED
}
