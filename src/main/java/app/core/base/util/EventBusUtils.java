/*
 * Process-wide publish-subscribe hub built on a serialized RxJava PublishSubject and reached
 * through a lazily created singleton. Subscribers register under an owner key. They receive only
 * events posted after they subscribe, because a PublishSubject keeps nothing for late subscribers.
 * Each owner must later call unsubscribe, because the map keeps its subscriptions until then.
 */
package app.core.base.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/** The app's event bus: each posted event goes, on the posting thread, to the subscribers of its class. */
public class EventBusUtils {
    private static EventBusUtils instance;
    /**
     * toSerialized lets several threads call post at once without breaking the subject's
     * one-call-at-a-time contract.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static synchronized EventBusUtils getDefault() {
        if (instance == null) {
            instance = new EventBusUtils();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized <T> void subscribe(Object owner, Class<T> eventType, Consumer<T> consumer) {
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        // If the consumer throws, RxJava passes the error to the printStackTrace handler and ends
        // that subscription, so that consumer gets no further events.
        disposables.add(bus.ofType(eventType).subscribe(consumer, Throwable::printStackTrace));
    }

    public synchronized void unsubscribe(Object owner) {
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
