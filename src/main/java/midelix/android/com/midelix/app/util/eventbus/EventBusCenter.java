/*
 * Event payload made of an integer event code, an optional data object of type T, and a dialog id
 * that stays -1 unless the three-argument constructor sets it. The fields are read only through
 * getters.
 */
package midelix.android.com.midelix.app.util.eventbus;

public class EventBusCenter<T> {
    private int eventCode = -1;
    private T data;

    public EventBusCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventBusCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    private long dialogId = -1;

    public EventBusCenter(int eventCode, long dialogID, T data) {
        this.eventCode = eventCode;
        this.data = data;
        this.dialogId = dialogID;
    }

    public int getEvenCode() {
        return eventCode;
    }

    public long getDialogId() {
        return dialogId;
    }

    public T getData() {
        return data;
    }

}
