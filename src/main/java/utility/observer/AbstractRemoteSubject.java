package utility.observer;

import java.rmi.RemoteException;

/**
 * AbstractRemoteSubject should be extended by any concrete class
 * that intends to use the remote observer pattern.
 * It's purpose is to wrap a proxy of the class that will actually
 * manage the observers.
 * If the concrete class is also a remote class, you can have this
 * abstract class manage the observers for you.  If the concrete
 * class should not be remote, then you should provide a separate
 * delegate to manage the observers.
 */
public abstract class AbstractRemoteSubject<Message> implements RemoteSubject<Message>{
    /**
     * Every observer change and notification passes through this proxy.
     */
    private RemoteSubjectProxy<Message> remoteSubjectProxy;
    private RemoteSubject<Message> remoteSubject;

    /**
     * Constructor for AbstractRemoteSubject.
     */
    public AbstractRemoteSubject() {
        // Here this is the subject reported to observers; the other constructor reports the given
        // subject instead.
        remoteSubjectProxy = new RemoteSubjectProxy<>(this);
        remoteSubject = this;
    }

    public AbstractRemoteSubject(RemoteSubject<Message> subject) {
        remoteSubjectProxy = new RemoteSubjectProxy<Message>(subject);
        remoteSubject = subject;
    }

    /**
     * Notifies all the RemoteObservers of an update.
     * The message is queued by the proxy and delivered
     * from its own thread.
     */
    protected void notifyObservers(Message msg){
        // Returns without waiting for any observer to be called.
        remoteSubjectProxy.notifyObservers(msg);
    }

    /**
     * Returns the list of RemoteObservers that have been added
     * with the addObserver() method.
     */
    protected RemoteObserver<?>[] getRemoteObservers()  {
        // Both this list and the count below show only changes the proxy thread has already
        // applied.
        return remoteSubjectProxy.getObservers();
    }

    /**
     * Returns the number of registered RemoteObservers.
     */
    public int countObservers()  {
        return remoteSubjectProxy.countObservers();
    }

    /**
     * Adds a RemoteObserver to the list of RemoteObservers
     * that will be notified if a change occurs.  It will prevent
     * any particular observer from being added twice.
     */
    public synchronized void addObserver(RemoteObserver<Message> o)  throws RemoteException {
        // Returns once the request is queued; the duplicate check runs later on the proxy thread.
        remoteSubjectProxy.addObserver(o);
    }

    /**
     * Deletes a RemoteObserver from the list of registered
     * RemoteObservers. If an observer is not registered,
     * nothing happens.
     */
    public synchronized void deleteObserver(RemoteObserver<Message> o)  throws RemoteException {
        remoteSubjectProxy.deleteObserver(o);
    }
}
