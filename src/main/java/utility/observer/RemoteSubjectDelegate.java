package utility.observer;

/**
 * RemoteSubjectDelegate can be instantiated in a <b>has-a</b>
 * relationship by any class that needs to provide remote
 * observer functionality for a class that cannot (or
 * should not) extend the AbstractRemoteSubject class.
 *
 */
public final class RemoteSubjectDelegate<Message> extends AbstractRemoteSubject<Message>  {
    /**
     * The given subject is reported to observers instead of this delegate.
     */
    public RemoteSubjectDelegate(RemoteSubject<Message> subject) {
        super(subject);
    }

    /**
     * Public so the owning class, which holds this delegate, can notify observers.
     */
    public synchronized void notifyObservers(Message msg) {
        super.notifyObservers(msg);
    }

    public synchronized RemoteObserver<?>[] getRemoteObservers() {
        return super.getRemoteObservers();
    }
}
