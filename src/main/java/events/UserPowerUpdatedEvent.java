package events;

/**
 * EventBus 事件：用户权益列表（/api/power/userpowerlist）已刷新进 EquityManager，
 * 关心免广告等权益的页面收到后重新读取。
 */
public class UserPowerUpdatedEvent {
}
