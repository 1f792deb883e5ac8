/*
 * scrollToBottom posts this task 500 ms after its immediate jump, with the layout and the target
 * position to scroll to.
 */
package com.galvivo.module.room.detail;

import android.view.View;

// Scrolls again when the last visible child is still cut off at the bottom
class ScrollToBottomTask implements Runnable {
    final int position;
    final RoomDetailChatLayout chatLayout;

    ScrollToBottomTask(RoomDetailChatLayout layout, int position) {
        this.chatLayout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        int childCount = this.chatLayout.recyclerView.getChildCount();
        // With no attached children the index is -1, getChildAt returns null, and the check below
        // skips the task.
        View childAt = this.chatLayout.recyclerView.getChildAt(childCount - 1);
        if (childAt != null) {
            int[] location = new int[2];
            childAt.getLocationOnScreen(location);

            int y = location[1];
            // Example: a child whose top is at 1800 with height 200 gives 2000, which exceeds a
            // list height of 1900, so it scrolls again.
            if (y + childAt.getHeight() > this.chatLayout.recyclerView.getHeight()) {
                this.chatLayout.recyclerView.smoothScrollToPosition(this.position);
            }
        }
    }
}
