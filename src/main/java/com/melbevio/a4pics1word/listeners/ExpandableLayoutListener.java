/*
 * Callbacks for expandable image layouts: a shown layout is reported by its index, while an
 * expanded or collapsed one is passed as the layout itself.
 */
package com.melbevio.a4pics1word.listeners;

import com.melbevio.a4pics1word.components.ExpandableImageLayout;

public interface  ExpandableLayoutListener {

    void onLayoutShown(int index);

    void onLayoutExpanded(ExpandableImageLayout expandedLayout);

    void onLayoutCollapsed(ExpandableImageLayout collapsedLayout);
}
