/*
 * Generic event payload for the bus: an int code naming the message type, plus an optional data
 * object of type T that the one-argument constructor leaves null.
 */
package app.events;

public class EventMessage<T> {

	public int code; //消息类型
	public T data;  //消息体

	public EventMessage(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		return "EventMessage{" +
				"code=" + code +
				", data=" + data +
				'}';
	}

	public void setCode(int code) {
		this.code = code;
	}

	public EventMessage(int code, T data) {
		this.code = code;
		this.data = data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
