package app.guide;

/**
 * 新手引导提示的控制对象，经 {@link Dialog2.Listener#onConfirm(TipManager)} 交给确认回调；
 * 引导面板（GuideViewImpl）本身不带控制对象，传 null。
 * 每种引导的命中次数与时间由 {@link GuideRecord} 记录。
 */
public class TipManager {
}
