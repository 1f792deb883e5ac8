/*
 * Moves a video player view out of its activity layout into a system overlay window and back, and
 * lets the user move or resize that window by touch. attachPlayer detaches the player from its
 * parent, puts it into an inflated holder, switches to the floating controller, adds the overlay
 * through addFloatingView and posts a FloatPlayerEvent. restorePlayer reverses this using the
 * saved parent, layout params and controller type. Touches forwarded by the floating controller's
 * proxy listener reach onTouchEvent and edit the shared floatParams, while layout changes of the
 * inner player view run adjustVideoSize. close restores the player, finishes the activity and
 * drops the shared instance.
 */
package app.player.floating;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.log2.Logger;
import com.galvivo.player.ActivityEmpty;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.FloatPlayerEvent;
import com.dytiantang.one.R;
import com.galvivo.player.views.PlayerControllerFloatImpl;

import java.lang.ref.WeakReference;
import java.util.List;

import app.permission.ActivityChecker;
import permission.PermissionChecker;

import app.player.host.PlayerHost;

import app.common.AppContext;

import util.AdSizeHelper;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import app.filter.AppInfoUtils;
import launcher.ActivityLauncher;

/**
 * 浮窗播放器处理器
 * <p>
 * 负责将播放器移入系统悬浮窗
 * 并处理悬浮窗的拖动与缩放
 */
public class FloatPlayerHandler implements PlayerControllerFloatImpl.OnProxyTouchListener, View.OnLayoutChangeListener, FloatingController {

    private static final String TAG = "FloatPlayerHandler";

    // 浮窗控制器类型
    private static final int IMPL_CONTROLLER_FLOAT = 2;

    // 拖动方向
    private static final int DIRECTION_LEFT_TOP = 17;
    private static final int DIRECTION_RIGHT_TOP = 18;
    private static final int DIRECTION_LEFT_BOTTOM = 19;
    private static final int DIRECTION_RIGHT_BOTTOM = 20;
    private static final int DIRECTION_TOP = 21;
    private static final int DIRECTION_LEFT = 22;
    private static final int DIRECTION_BOTTOM = 23;
    private static final int DIRECTION_RIGHT = 24;
    /**
     * Chosen when the touch-down is not within edgeSize of any edge; a later move then shifts the
     * window instead of resizing it.
     */
    private static final int DIRECTION_CENTER = 25;

    // 单例
    private static FloatPlayerHandler instance;

    // 窗口管理器和窗口参数
    private WindowManager windowManager;
    /**
     * Shared by addFloatingView, drag and onTouchEvent; its width, height, x and y are the
     * overlay's current size and position, and each change is pushed with updateViewLayout.
     */
    private WindowManager.LayoutParams floatParams;

    // 播放器和窗口视图
    private WeakReference<BaseVideoPlayerView> playerRef;
    /**
     * Taken from the player's context in attachPlayer, so the player must have been created with
     * an Activity context or the cast throws.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Controller type in use before attachPlayer switched to the floating one; restorePlayer sets
     * it back.
     */
    private int savedControllerType;
    /**
     * Parent and layout params the player had before floating; restorePlayer re-adds the player
     * with both, so they must come from the same attach.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;

    // 浮窗视图相关
    private ViewGroup floatHolder;
    /**
     * Set to the same view as floatContainer when addFloatingView runs.
     */
    private View floatingView;
    /**
     * Inflated root of the overlay; null before attaching and after a restore, which makes
     * onTouchEvent ignore touches and a second restore return false.
     */
    private ViewGroup floatContainer;
    /**
     * Read only by the edge-resize clamp in onTouchEvent; drag checks width against the screen
     * width instead.
     */
    protected int maxHeight;
    protected int maxWidth;
    /**
     * Set true at the start of attachPlayer and false on a successful restore or on close.
     */
    private boolean floating = false;

    // 拖动和缩放
    private int lastTouchX, lastTouchY;  // 最后一次触摸点
    /**
     * Written on ACTION_DOWN and read by every following ACTION_MOVE until the next touch-down.
     */
    private int dragDirection; // 拖动方向
    /**
     * Raw pixels in view coordinates, not scaled by scaleFactor, so the grab zone is the same
     * pixel width on any density.
     */
    private int edgeSize = 100; // 边缘大小
    /**
     * Zero until the first edge resize; while zero, adjustVideoSize leaves the holder and
     * container sizes alone.
     */
    private int savedWidth = 0, savedHeight = 0; // 宽度和高度
    /**
     * Replaced in the constructor by AppInfoUtils.dp2px(1), so products like 320 * scaleFactor act
     * as dp values.
     */
    private int scaleFactor = 1; // 缩放因子

    /**
     * Private, so instances come only from getInstance; the screen bounds used for clamping are
     * captured only here.
     */
    private FloatPlayerHandler() {
        int width = AppInfoUtils.dp2px(1);
        scaleFactor = width;
        initScreenSize();
        floatParams = new WindowManager.LayoutParams();
    }

    /**
     * Lazily creates the shared handler; after close sets instance to null, the next call builds a
     * fresh one with default fields.
     */
    public static synchronized FloatPlayerHandler getInstance() {
        if (instance == null) {
            synchronized (FloatPlayerHandler.class) {
                if (instance == null) {
                    instance = new FloatPlayerHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 添加浮窗视图
     * <p>
     * 设置浮窗视图参数
     * 并将其加载到窗口中
     * 
     * @param floatView 浮窗视图
     */
    private void addFloatingView(View floatView) {
        // Both weak references must still resolve; otherwise it returns without adding the
        // overlay.
        if (playerRef == null || playerRef.get() == null ||
                activityRef == null || activityRef.get() == null) {
            return;
        }

        // 设置浮窗参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows.
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // Reached only on API 25, since the branch needs an SDK above N and below O.
            floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            // Used on API 24 and lower.
            floatParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // Not focusable so key input stays with the activity below, and not touch modal so touches
        // outside the window pass through to it.
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        floatParams.format = PixelFormat.TRANSLUCENT;

        // 设置初始大小
        int defaultWidth = 320 * this.scaleFactor;  // 默认宽度
        // Integer 16:9 height; with scaleFactor 3 the width is 960 and the height 960 * 9 / 16 =
        // 540.
        int defaultHeight = defaultWidth * 9 / 16;  // 默认高度，16:9 的比例
        floatParams.width = defaultWidth;
        floatParams.height = defaultHeight;

        floatingView = floatView;

        // 添加浮窗视图
        windowManager.addView(floatingView, floatParams);

        // 设置布局变化监听器
        BaseVideoPlayerView player = playerRef.get();

        // Registers this handler so each layout change of the inner player view calls
        // adjustVideoSize; restorePlayer removes it again.
        player.getCorePlayer().getPlayerView().addOnLayoutChangeListener(this);

        // 确保视频继续播放
        player.resume();
    }

    /**
     * 调整视频大小
     * <p>
     * 根据宿主尺寸和视频比例调整大小
     * 确保画面不出现变形
     */
    private void adjustVideoSize() {
        if (playerRef == null || playerRef.get() == null) {
            return;
        }

        // 使用播放器中存储的视频尺寸信息
        int videoWidth = 0;
        int videoHeight = 0;

        if (playerRef != null && playerRef.get().getCorePlayer() != null) {
            //  获取视频高度
            videoHeight = playerRef.get().getCorePlayer().getVideoHeight();
            videoWidth = playerRef.get().getCorePlayer().getVideoWidth();
            if (videoHeight == 0 || videoWidth == 0) {
                return;
            }
        }

        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        videoWidth = playerRef.get().getCorePlayer().getVideoWidth();
        videoHeight = playerRef.get().getCorePlayer().getVideoHeight();

        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        // Float ratio of the stored video size; the zero checks above keep it from dividing by
        // zero.
        final float videoRatio = (float) videoWidth / videoHeight;

        // 浮窗容器的宽高
        int viewWidth = floatHolder.getWidth();
        int viewHeight = floatHolder.getHeight();

        // Holder not measured yet; the next layout change calls this method again.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // 确保宽度和高度能够适应视频比例
        int adjustedWidth, adjustedHeight;

        // 根据视频比例调整显示边框
        if (videoRatio > (float) viewWidth / viewHeight) {
            // 视频比宿主视图更宽，根据宽度调整大小
            adjustedHeight = (int) (viewWidth / videoRatio);
            // Example: a 1280x720 video (ratio about 1.78) in a 600x600 holder takes this branch,
            // giving 600 by (int)(600 / 1.78) = 337.
            adjustedWidth = viewWidth;
        } else {
            // 视频比宿主视图更高，根据高度调整大小
            adjustedWidth = (int) (viewHeight * videoRatio);
            // Example: a 720x1280 video (ratio 0.5625) in a 400x300 holder gives (int)(300 *
            // 0.5625) = 168 by 300.
            adjustedHeight = viewHeight;
        }


        BaseVideoPlayerView player = playerRef.get();
        ViewGroup.LayoutParams playerParams = player.getCorePlayer().getPlayerView().getLayoutParams();
        playerParams.height = adjustedHeight;
        playerParams.width = adjustedWidth;
        // Only the inner player view gets the fitted size, so the picture keeps its ratio inside
        // the larger holder.
        player.getCorePlayer().getPlayerView().setLayoutParams(playerParams);

        // 确保浮窗容器和内容大小保持一致
        if (savedWidth != 0 && savedHeight != 0) {
            ViewGroup.LayoutParams holderParams = floatHolder.getLayoutParams();
            holderParams.width = savedWidth;
            holderParams.height = savedHeight;
            floatHolder.setLayoutParams(holderParams);

            ViewGroup.LayoutParams containerParams = floatContainer.getLayoutParams();
            containerParams.width = savedWidth;
            containerParams.height = savedHeight;
            floatContainer.setLayoutParams(containerParams);
        }

        Logger.d(TAG, "调整视频大小：" + adjustedWidth + "x" +
                adjustedHeight + "，视频比例：" + videoRatio + "，容器大小：" + viewWidth + "x" + viewHeight);
    }

    // 将应用任务切回前台
    @Override
    public void bringToFront() {
        // The activity is needed only for the permission check; the task lookup and the intent use
        // the application context.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // With REORDER_TASKS granted, every running task whose base activity contains the
        // package name is moved to front. Otherwise an empty activity is started in a new task.
        if (new PermissionChecker(activityRef.get()).isGranted(Manifest.permission.REORDER_TASKS)) {
            ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < taskInfoList.size(); i++) {
                if (taskInfoList.get(i).baseActivity.toShortString().contains(AppContext.getContext().getPackageName())) {
                    am.moveTaskToFront(taskInfoList.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        } else {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            Intent intent = new Intent(AppContext.context, ActivityEmpty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(AppContext.context, intent);
        }
    }

    // 附加播放器到浮窗中
    @Override
    public void attachPlayer(PlayerHost pl) {
        // The host must be a BaseVideoPlayerView whose context is an Activity; either cast throws
        // otherwise.
        playerRef = new WeakReference<>((BaseVideoPlayerView) pl);
        activityRef = new WeakReference<Activity>((Activity) (playerRef.get()).getContext());
        // This window manager is reused for every later add, update and remove on the overlay.
        windowManager = (WindowManager) activityRef.get().getSystemService(Activity.WINDOW_SERVICE);
        if (playerRef == null) {
            return;
        }

        // An activity that fails ActivityChecker.isValid ends the call before any view is moved.
        if (!ActivityChecker.isValid((Activity) (playerRef.get()).getContext())) {
            return;
        }

        // Inflated with a null parent because its root becomes the top view of a separate overlay
        // window.
        floatContainer = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.float_player_window, null);
        floatHolder = floatContainer.findViewById(R.id.float_player_holder);

        originalParent = (ViewGroup) playerRef.get().getParent();
        originalLayoutParams = playerRef.get().getLayoutParams();
        // The player leaves its activity layout before joining the holder, since a view can have
        // only one parent.
        originalParent.removeView(playerRef.get());

        int defaultWidth = 320 * scaleFactor;  // 默认宽度
        int defaultHeight = defaultWidth * 9 / 16; // 默认高度，16:9的比例
        // Starts the player at the same 320 dp by 16:9 size that addFloatingView gives the window.
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                defaultWidth,
                defaultHeight);
        floatHolder.addView(playerRef.get(), containerParams);

        // 记录原始控制器状态
        savedControllerType = playerRef.get().getController().getControllerType();

        // 设置浮窗控制器
        playerRef.get().setupController(IMPL_CONTROLLER_FLOAT);

        // The touch listener can be set only if setupController produced a
        // PlayerControllerFloatImpl; without it this handler receives no proxied touches.
        if ((playerRef.get().getController()) instanceof PlayerControllerFloatImpl) {
            ((PlayerControllerFloatImpl) playerRef.get().getController()).setOnProxyTouchListener(this);
        }

        // 添加到窗口
        floating = true;
        // floating is set before the add, so it reads true even if addFloatingView returns early.
        addFloatingView(floatContainer);

        // 处理横竖屏
        if (activityRef.get().getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            // A landscape activity is switched to portrait once the player has moved into the
            // overlay.
            activityRef.get().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Posted on the default EventBus after the move, so subscribers see the player already
        // floating.
        EventBus.getDefault().post(new FloatPlayerEvent());
    }

    // 从窗口返回到原始布局
    @Override
    public synchronized boolean restorePlayer() {
        // No player left means nothing to put back, which counts as success.
        if (playerRef == null || playerRef.get() == null) {
            return true;
        }
        try {
            // Removed first so layout changes during the move back no longer run adjustVideoSize.
            playerRef.get().getCorePlayer().getPlayerView().removeOnLayoutChangeListener(this);
            if (windowManager == null || floatContainer == null || playerRef == null) {
                return false;
            }

            // Only a player still using the floating controller is moved back; otherwise nothing
            // changes and false is returned.
            if (playerRef.get().getController().getControllerType() != IMPL_CONTROLLER_FLOAT) {
                return false;
            }

            // Detaches the player from floatHolder so originalParent can take it.
            if (playerRef.get().getParent() != null) {
                ((ViewGroup) playerRef.get().getParent()).removeView(playerRef.get());
            }


            windowManager.removeView(floatContainer);
            // Nulled so later touches and a repeated restore stop at their null checks.
            floatContainer = null;

            playerRef.get().setupController(savedControllerType);

            // Appended after originalParent's existing children, with the layout params saved on
            // attach.
            originalParent.addView(playerRef.get(), originalLayoutParams);

            // 重启视频播放器
            BaseVideoPlayerView player = playerRef.get();

            player.resume();

            floating = false;
            return true;

        } catch (Throwable r) {
            // Any failure, including from the window manager, is printed and reported as false by
            // the return below.
            r.printStackTrace();
        }
        return false;
    }

    // 按偏移量缩放浮窗
    @Override
    public void drag(float x, float y) {

        if (activityRef.get() == null) {
            return;
        }

        // The ratio is the player's height over its width; a 320 by 180 player gives 0.5625.
        float activityWidth = playerRef.get().getHeight();
        float activityHeight = playerRef.get().getWidth();
        float ratio = activityWidth / activityHeight;

        // A zero height makes the ratio zero, and returning here keeps the later height / ratio
        // from dividing by zero.
        if (ratio == 0) {
            return;
        }

        int width;
        int height;
        // The larger offset drives the resize and the other side follows the ratio; width 320,
        // ratio 0.5625 and x = 40 > y give 360 by 202.
        if (x > y) {
            width = (int) (playerRef.get().getWidth() + x);
            height = (int) (width * ratio);
        } else {
            height = (int) (playerRef.get().getHeight() + y);
            width = (int) (height / ratio);
        }

        // Sizes narrower than 100 dp or wider than the screen are ignored, leaving the window
        // unchanged.
        if (width < 100 * scaleFactor || width > AdSizeHelper.getScreenWidth()) {

            return;
        }

        floatParams.width = width;
        floatParams.height = height;

        // Window and player get the same new size, so the player keeps filling the overlay.
        windowManager.updateViewLayout(floatContainer, floatParams);

        // 更新视频尺寸大小
        ViewGroup.LayoutParams playerParams = playerRef.get().getLayoutParams();
        playerParams.width = width;
        playerParams.height = height;
        playerRef.get().setLayoutParams(playerParams);
    }

    // 获取内容视图
    @Nullable
    @Override
    public View getContentView2() {
        if (playerRef != null && playerRef.get() != null) {
            return playerRef.get().getContentView();
        }
        return null;
    }

    // 关闭窗口并释放资源
    @Override
    public void close() {
        // Cleared even when no activity is left, in which case nothing else happens.
        floating = false;
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // The result is ignored, so the activity is finished and the instance dropped even if the
        // move back returned false.
        restorePlayer();
        activityRef.get().finish();
        // The next getInstance call builds a new handler.
        instance = null;
    }

    /**
     * Pixel bounds for edge resizing, with 40 pixels kept off the full display height.
     */
    protected void initScreenSize() {
        maxHeight = AppContext.getResources().getDisplayMetrics().heightPixels - 40;
        maxWidth = AppContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True from the start of attachPlayer until a successful restore or close.
     */
    public boolean isFloating() {
        return floating;
    }

    /**
     * Registered on the inner player view between addFloatingView and restorePlayer.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 布局发生变化时调整大小
        adjustVideoSize();
    }

    // 支持浮动触屏的自由布局
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No overlay, so the touch is left unconsumed.
        if (floatContainer == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸点
                float x = event.getX();
                float y = event.getY();
                // Edges are tested against the container's own size using the view coordinates
                // from getX and getY.
                int width = floatContainer.getWidth();
                int height = floatContainer.getHeight();

                // 获取触摸点的位置
                boolean isLeft = x < edgeSize;

                boolean isRight = x > width - edgeSize;
                boolean isTop = y < edgeSize;
                boolean isBottom = y > height - edgeSize;

                // Raw screen coordinates are stored because the window itself moves during a
                // center drag, which would shift view-relative positions.
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();

                // 计算拖拽的方向
                if (isLeft && isTop) {
                    // Corners are tested first, so a touch near two sides picks the corner; in a
                    // 600x340 window, (50, 50) is left-top and (300, 50) is top.
                    dragDirection = DIRECTION_LEFT_TOP;
                } else if (isRight && isTop) {
                    dragDirection = DIRECTION_RIGHT_TOP;
                } else if (isLeft && isBottom) {
                    dragDirection = DIRECTION_LEFT_BOTTOM;
                } else if (isRight && isBottom) {
                    dragDirection = DIRECTION_RIGHT_BOTTOM;
                } else if (isLeft) {
                    dragDirection = DIRECTION_LEFT;
                } else if (isRight) {
                    dragDirection = DIRECTION_RIGHT;
                } else if (isTop) {
                    dragDirection = DIRECTION_TOP;
                } else if (isBottom) {
                    dragDirection = DIRECTION_BOTTOM;
                } else {
                    dragDirection = DIRECTION_CENTER;
                }

                Logger.d(TAG, "触摸位置：x=" + lastTouchX + ", y=" + lastTouchY);
                Logger.d(TAG, "拖动方向：" + dragDirection);
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理拖拽
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                // Deltas are measured from the previous move event, not from touch-down, so each
                // event applies only the new distance.
                int deltaX = currentX - lastTouchX;
                int deltaY = currentY - lastTouchY;

                lastTouchX = currentX;
                lastTouchY = currentY;

                if (dragDirection == DIRECTION_CENTER) {
                    // 中心拖动，移位

                    Logger.d(TAG, "中心拖动，移动位置");

                    // The window moves by the finger's delta; dragging 30 right and 10 up adds 30
                    // to x and subtracts 10 from y.
                    floatParams.x += deltaX;
                    floatParams.y += deltaY;

                    windowManager.updateViewLayout(floatContainer, floatParams);
                } else {
                    // 边缘拖动，调整大小

                    int newWidth = floatParams.width;
                    int newHeight = floatParams.height;



                    Logger.d(TAG, "边缘拖动，调整大小dragDirection=" + dragDirection);
                    // Left and top edges grow the window as the finger moves left or up, so those
                    // deltas are subtracted; the window position is not changed here.
                    switch (dragDirection) {
                        case DIRECTION_LEFT_TOP:
                            // 左上角
                            newWidth -= deltaX;
                            newHeight -= deltaY;
                            break;
                        case DIRECTION_RIGHT_TOP:
                            // 右上角
                            newWidth += deltaX;
                            newHeight -= deltaY;
                            break;
                        case DIRECTION_LEFT_BOTTOM:
                            // 左下角
                            newWidth -= deltaX;
                            newHeight += deltaY;
                            break;
                        case DIRECTION_RIGHT_BOTTOM:
                            // 右下角
                            newWidth += deltaX;
                            newHeight += deltaY;
                            break;
                        case DIRECTION_LEFT:
                            // 仅左边
                            newWidth -= deltaX;
                            break;
                        case DIRECTION_TOP:
                            // 仅上边
                            newHeight -= deltaY;
                            break;
                        case DIRECTION_RIGHT:
                            // 仅右边
                            newWidth += deltaX;
                            break;
                        case DIRECTION_BOTTOM:
                            // 仅下边
                            newHeight += deltaY;
                            break;
                    }

                    // 限制最小和最大缩放
                    if (newWidth < 320 * scaleFactor) newWidth = 320 * scaleFactor;
                    if (newHeight < 180 * scaleFactor) newHeight = 180 * scaleFactor;
                    if (newWidth > maxWidth) newWidth = maxWidth;
                    if (newHeight > maxHeight) newHeight = maxHeight;

                    // 更新浮窗参数
                    Logger.d(TAG, "设置新的布局大小：" + newWidth + "x" + newHeight);
                    floatParams.width = newWidth;
                    floatParams.height = newHeight;

                    // Window, holder, container and player all get the same size so the content
                    // fills the overlay.
                    windowManager.updateViewLayout(floatContainer, floatParams);

                    // 更新floatHolder和floatContainer的大小
                    ViewGroup.LayoutParams holderParams = floatHolder.getLayoutParams();
                    holderParams.width = newWidth;
                    holderParams.height = newHeight;
                    floatHolder.setLayoutParams(holderParams);

                    ViewGroup.LayoutParams containerParams = floatContainer.getLayoutParams();
                    containerParams.width = newWidth;
                    containerParams.height = newHeight;
                    floatContainer.setLayoutParams(containerParams);

                    // 保存当前的宽度和高度，确保视频比例保持一致
                    savedWidth = newWidth;
                    savedHeight = newHeight;

                    // 更新视频尺寸大小
                    ViewGroup.LayoutParams playerParams = playerRef.get().getLayoutParams();
                    playerParams.width = newWidth;
                    playerParams.height = newHeight;
                    playerRef.get().setLayoutParams(playerParams);
                }
                break;
        }

        // Every touch reaching a live overlay is consumed, including actions other than down and
        // move.
        return true;
    }
}
