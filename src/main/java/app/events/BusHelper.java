package app.events;

import w.b.a.c_2;

public class BusHelper {

	/**
	 * Calls e only when b reports false for this subscriber, so registering twice does nothing.
	 */
	public static void register(Object subscriber) {
		c_2 bus = c_2.f();
		if (!bus.b(subscriber)) {
			bus.e(subscriber);
		}
	}

	/**
	 * Calls g only when b reports true, so unregistering twice or before registering does nothing.
	 */
	public static void unregister(Object subscriber) {
		c_2 bus = c_2.f();
		if (bus.b(subscriber)) {
			bus.g(subscriber);
		}
	}

	/**
	 * 发送消息
	 *
	 * @param eventMessage
	 */
	public static void postMessage(EventMessage eventMessage) {
		c_2.f().c(eventMessage);
	}

	/**
	 * 移除消息
	 *
	 * @param eventMessage
	 */
	public static void removeMessage(EventMessage eventMessage) {
		c_2.f().d(eventMessage);
	}

	/**
	 * 直接发送类
	 *
	 * @param clazz
	 */
	public static void postClass(Class clazz) {
		c_2.f().c((Object) clazz);
	}
}
