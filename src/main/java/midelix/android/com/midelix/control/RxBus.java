package midelix.android.com.midelix.control;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus over RxJava: send posts an Events with its code and content to every
 * current observer of toObservable.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * toSerialized makes send safe to call from several threads; PublishSubject replays nothing,
     * so a later subscriber misses earlier events.
     */
    private final Subject<Events<?>> bus = PublishSubject.<Events<?>>create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void send(@Events.EventCode int code, Object content) {
        Events<Object> events = Events.setContent(content);
        events.code = code;
        bus.onNext(events);
    }

    public Observable<Events<?>> toObservable() {
        return bus;
    }
}
