package app.events;

import org.greenrobot.eventbus.EventBus;

public class BusHelper {

	/**
	 * Registers only when not registered yet, so registering twice does nothing.
	 */
	public static void register(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (!bus.isRegistered(subscriber)) {
			bus.register(subscriber);
		}
	}

	/**
	 * Unregisters only when registered, so unregistering twice or before registering does nothing.
	 */
	public static void unregister(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (bus.isRegistered(subscriber)) {
			bus.unregister(subscriber);
		}
	}

	/**
	 * 发送消息
	 *
	 * @param eventMessage
	 */
	public static void postMessage(EventMessage eventMessage) {
		EventBus.getDefault().post(eventMessage);
	}

	/**
	 * 移除消息
	 *
	 * @param eventMessage
	 */
	public static void removeMessage(EventMessage eventMessage) {
		EventBus.getDefault().removeStickyEvent(eventMessage);
	}

	/**
	 * 直接发送类
	 *
	 * @param clazz
	 */
	public static void postClass(Class clazz) {
		EventBus.getDefault().post(clazz);
	}
}
