/*
 * Floating overlay window that shows log entries from Logger. Each level method (verbose 0, d 1,
 * info 2, warn 3, error 4) puts the level in Message.what and a Pair of tag and name-plus-message
 * in obj, then sends it through the WeakHandler; handleMessage turns it into a LogEntry for
 * LoggerMainView unless the pin button is selected. show adds the view to the WindowManager and
 * registers it with Logger, and dismiss undoes both. The expanded panel can shrink to a draggable
 * square icon that expands again on a single tap, and dragging the header resizes the panel.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;

import app.permission.ActivityChecker;

import app.common.AppContext;
import app.common.DebouncedClickListener;
import app.common.WeakHandler;

import app.log2.Logger;
import logger.LogListener;

import util.AdSizeHelper;

public class LoggerView extends BaseLayout implements LogListener, WeakHandler.MessageListener, View.OnClickListener {
    /**
     * Holds the child views, each found once by id from the inflated layout.
     */
    static class LoggerPanelViews {
        LoggerMainView mainView;
        LinearLayout levelMenu;
        TextView levelText;
        TextView filterLabel;
        RelativeLayout header;
        ImageView closeButton;
        ImageView clearButton;
        ImageView pinButton;
        ImageView toggleIcon;
        LinearLayout contextMenu;
        RelativeLayout menuOverlay;
        RelativeLayout expandedPanel;
        ImageView minimizedIcon;

        LoggerPanelViews(View view) {
            toggleIcon = view.findViewById(R.id.loggerToggle);
            levelText = view.findViewById(R.id.loggerLevel);
            closeButton = view.findViewById(R.id.loggerClose);
            header = view.findViewById(R.id.loggerHeader);
            mainView = view.findViewById(R.id.loggerMainView);
            pinButton = view.findViewById(R.id.loggerPin);
            clearButton = view.findViewById(R.id.loggerClear);
            levelMenu = view.findViewById(R.id.loggerLevelMenu);
            contextMenu = view.findViewById(R.id.loggerItemMenu);
            menuOverlay = view.findViewById(R.id.loggerMenuOverlay);
            expandedPanel = view.findViewById(R.id.loggerExpandedPanel);
            minimizedIcon = view.findViewById(R.id.loggerMinimizedIcon);
            filterLabel = view.findViewById(R.id.loggerFilter);
        }
    }

    /**
     * Height of the expanded panel in pixels; starts at 280 * density, follows header drags and is
     * reused whenever the panel expands again.
     */
    private int expandedHeight;
    /**
     * Shared object created by getInstance; dismiss works only on this one.
     */
    private static LoggerView instance;
    private LoggerPanelViews views;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Last position of the minimized icon, restored by minimizeToIcon and updated on every drag
     * move.
     */
    private int posX;
    private int posY;
    /**
     * Raw pointer coordinates of the previous touch event; drags and resizes work from the change
     * since then.
     */
    private float touchX;
    private float touchY;
    private WeakHandler handler;
    private GestureDetector gestureDetector;
    private boolean dragged = false;

    /**
     * Called from show only after addView, so entries arrive only while the window exists; dismiss
     * removes the listener again.
     */
    private void registerWindowListener() {
        Logger.addListener(this);
    }

    public LoggerView(Context context) {
        super(context);
    }

    public LoggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoggerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when there is no instance, it is not attached, or show never set its
     * WindowManager; removeViewImmediate detaches it at once, before the Logger listener is
     * dropped.
     */
    public static void dismiss() {
        if (instance == null || instance.getParent() == null) {
            return;
        }
        WindowManager windowManager = instance.windowManager;
        if (windowManager == null) {
            return;
        }
        windowManager.removeViewImmediate(instance);
        Logger.removeListener(instance);
    }

    /**
     * Builds one context-menu row: centered blue text, 14sp, padded by 4 * density on every side.
     */
    private TextView createMenuItem(String title) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(14);
        item.setPadding(density * 4, density * 4, density * 4, density * 4);
        item.setTextColor(0XFF0498FF);
        return item;
    }

    private void populateLevelMenu() {
        // Cleared first so calling this again does not stack duplicate rows.
        views.levelMenu.removeAllViews();
        // Five rows whose tags 0 to 4 match the level codes the logging methods put in
        // Message.what.
        for (int level = 0; level < 5; ++level) {
            TextView item = new TextView(getContext());
            String title = level == 0 ? "Verbose" : "";
            if (level == 1) {
                title = "Debug";
            }
            if (level == 2) {
                title = "Info";
            }
            if (level == 3) {
                title = "Warn";
            }
            if (level == 4) {
                title = "Error";
            }
            item.setText(title);
            item.setTag(level);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(12);
            item.setPadding(0, density * 4, 0, density * 4);
            item.setTextColor(0XFF0498FF);
            // Picking a row shows its title in the level label, passes its tag to
            // LoggerMainView.setLevel and closes the menu; the tag is an Integer, so the cast
            // unboxes it.
            item.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    views.levelText.setText(((TextView) view).getText());
                    views.mainView.setLevel((int) view.getTag());
                    views.levelMenu.setVisibility(View.GONE);
                }
            });
            views.levelMenu.addView(item);
        }
    }

    /**
     * Callers must handle null; once loggerActive is true the same instance is kept and reused,
     * even across later dismiss calls.
     */
    public static LoggerView getInstance() {
        if (!EngineerConfig.getInstance().loggerActive) {
            // 未开启 返回null.
            return null;
        }
        if (instance == null) {
            instance = new LoggerView(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logger_view_layout;
    }

    @Override
    public void d(String tag, String name, String msg) {
        // handler exists only after onViewInflated, so these methods depend on that having run;
        // the text is name, a newline, then msg, kept under the given tag.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = new Pair<>(tag, name + "\n" + msg);
        handler.sendMessage(message);
    }

    @Override
    public void warn(String tag, String name, String msg) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = new Pair<>(tag, name + "\n" + msg);
        handler.sendMessage(message);
    }

    @Override
    public void error(String tag, String name, String msg) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = new Pair<>(tag, name + "\n" + msg);
        handler.sendMessage(message);
    }

    @Override
    public void verbose(String tag, String name, String msg) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = new Pair<>(tag, name + "\n" + msg);
        handler.sendMessage(message);
    }

    @Override
    public void info(String tag, String name, String msg) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = new Pair<>(tag, name + "\n" + msg);
        handler.sendMessage(message);
    }

    @Override
    protected void onViewInflated(View view) {
        // Runs once the layout is inflated: builds the view holder and handler, then sets starting
        // geometry and wires the listeners.
        views = new LoggerPanelViews(view);
        handler = new WeakHandler(this);
        // Starts the icon near the screen center, offset by 36 * density; on a 1080-pixel-wide
        // screen with density 3 that gives x = 540 - 108 = 432.
        posX = AdSizeHelper.getScreenWidth() / 2 - 36 * density;
        posY = AdSizeHelper.getScreenHeight() / 2 - 36 * density;
        expandedHeight = 280 * density;
        populateLevelMenu();
        views.mainView.setLoggerView(this);
        views.levelText.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
        views.pinButton.setOnClickListener(this);
        views.toggleIcon.setOnClickListener(this);
        views.clearButton.setOnClickListener(this);
        // Pin starts off, so entries are shown as they arrive.
        views.pinButton.setSelected(false);
        views.menuOverlay.setOnClickListener(this);
        // Touches on the minimized icon drive both dragging and the tap that expands it.
        views.minimizedIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDragTouch(event);
            }
        });
        views.header.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onResizeTouch(event);
            }
        });
        views.filterLabel.setOnClickListener(this);
        // Only single taps act here; onDragTouch feeds the detector every event itself, so
        // returning false from onDown does not stop later callbacks.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Restores full width and the saved expandedHeight at x 0 and the same y that show
                // uses, then swaps the icon for the panel.
                layoutParams.x = 0;
                layoutParams.y = AdSizeHelper.getScreenHeight();
                layoutParams.height = expandedHeight;
                layoutParams.width = AdSizeHelper.getScreenWidth();
                windowManager.updateViewLayout(LoggerView.this, layoutParams);
                views.expandedPanel.setVisibility(View.VISIBLE);
                views.minimizedIcon.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public boolean show(Activity activity) {
        // A null activity skips the validity check; a non-null one that ActivityChecker rejects
        // stops the call.
        if (activity != null && !ActivityChecker.isValid(activity)) {
            return false;
        }
        // An already attached view is left as is and reports false.
        if (getParent() != null) {
            return false;
        }
        // dismiss acts on the static instance, so it only removes something when that instance is
        // a different, still attached view.
        dismiss();
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API level 26 and up require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so key input stays with the app below and touches
        // outside the window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = 1;
        // Opens expanded, full width, at the current expandedHeight with y set to the screen
        // height.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = expandedHeight;
        layoutParams.y = AdSizeHelper.getScreenHeight();
        windowManager.addView(this, layoutParams);
        registerWindowListener();
        return true;
    }

    public void setFilter(String filter) {
        views.filterLabel.setText(filter);
        views.mainView.setFilterText(filter);
    }

    @Override
    public void handleMessage(Message msg) {
        // While pinned, new entries are dropped, not queued, so they stay missing after unpinning.
        if (views.pinButton.isSelected()) {
            return;
        }
        LoggerMainView.LogEntry entry = new LoggerMainView.LogEntry();
        entry.level = msg.what;
        // Every message sent in this class carries the Pair built by the level methods, which is
        // what these casts expect.
        entry.tag = ((Pair<String, String>) msg.obj).first;
        entry.message = ((Pair<String, String>) msg.obj).second;
        views.mainView.addLogEntry(entry);
    }

    public boolean onDragTouch(MotionEvent motionEvent) {
        // The gesture detector sees every event first so a tap can expand the panel; returning
        // true keeps the rest of the gesture coming here.
        gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors intercepting the drag, and records the start point.
                requestDisallowInterceptTouchEvent(true);
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the previous event; from raw (100, 200) to (110.6,
                // 195) x gains 10 and y loses 5, since compound assignment to the int fields drops
                // the fraction.
                float deltaX = motionEvent.getRawX() - touchX;
                float deltaY = motionEvent.getRawY() - touchY;
                double length = Math.sqrt(Math.pow(motionEvent.getRawX() - touchX, 2) + Math.pow(motionEvent.getRawY() - touchY, 2));
                if (length > 4 * density) {
                    dragged = true;
                }
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                layoutParams.x += deltaX;
                layoutParams.y += deltaY;
                // Saved so minimizeToIcon puts the icon back where it was dragged.
                posX = layoutParams.x;
                posY = layoutParams.y;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                dragged = false;
                break;
        }
        return true;
    }

    public boolean onResizeTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = motionEvent.getRawY();
                // The top edge follows the finger: height is screen height minus raw y, floored at
                // 200 * density. On a 2000-pixel screen with density 3, y 1400 gives 600 and y
                // 1500 gives 500, raised to 600.
                layoutParams.y = AdSizeHelper.getScreenHeight();
                layoutParams.height = (int) (AdSizeHelper.getScreenHeight() - touchY);
                layoutParams.width = AdSizeHelper.getScreenWidth();
                if (layoutParams.height < 200 * density) {
                    layoutParams.height = 200 * density;
                }
                // Kept so later expansions reuse the dragged height.
                expandedHeight = layoutParams.height;
                windowManager.updateViewLayout(LoggerView.this, layoutParams);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loggerMenuOverlay) {
            views.menuOverlay.setVisibility(View.GONE);
        } else if (view.getId() == R.id.loggerToggle) {
            minimizeToIcon();
        } else if (view.getId() == R.id.loggerClose) {
            // Close also persists loggerActive = false, so getInstance returns null until it is
            // turned back on, and save notifies config listeners.
            dismiss();
            EngineerConfig config = EngineerConfig.getInstance();
            config.loggerActive = false;
            config.save();
        } else if (view.getId() == R.id.loggerClear) {
            views.mainView.clearLogs();
        } else if (view.getId() == R.id.loggerPin) {
            views.pinButton.setSelected(!views.pinButton.isSelected());
        } else if (view.getId() == R.id.loggerLevel) {
            if (views.levelMenu.getVisibility() == View.VISIBLE) {
                views.levelMenu.setVisibility(View.GONE);
            } else {
                views.levelMenu.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.loggerFilter) {
            // Opens the filter dialog seeded with the current filter text.
            DialogLoggerInput.show(getContext(), views.mainView.filterText);
        }
    }

    /**
     * Shrinks the window to a 48 * density square at the saved icon position and flips the toggle
     * icon's selected state on each call.
     */
    private void minimizeToIcon() {
        layoutParams.x = posX;
        layoutParams.y = posY;
        layoutParams.width = 48 * density;
        layoutParams.height = 48 * density;
        windowManager.updateViewLayout(this, layoutParams);
        views.toggleIcon.setSelected(!views.toggleIcon.isSelected());
        views.expandedPanel.setVisibility(View.GONE);
        views.minimizedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds three rows for this holder on every call, for copy, format and collapse, and each
     * action then hides the overlay; always returns true.
     */
    public boolean showItemMenu(final LoggerMainView.ItemViewHolder holder) {
        views.contextMenu.removeAllViews();
        View copyItem = createMenuItem("复制该条");
        copyItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                holder.copy();
                views.menuOverlay.setVisibility(View.GONE);
            }
        });
        views.contextMenu.addView(copyItem);
        View formatItem = createMenuItem("格式化");
        formatItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                holder.format();
                views.menuOverlay.setVisibility(View.GONE);
            }
        });
        views.contextMenu.addView(formatItem);
        View collapseItem = createMenuItem("收起该条");
        collapseItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                holder.collapse();
                views.menuOverlay.setVisibility(View.GONE);
            }
        });
        views.contextMenu.addView(collapseItem);
        views.menuOverlay.setVisibility(View.VISIBLE);
        return true;
    }
}
