package utility.observer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *
 * Classes that implement the RemoteObservable interface can
 * manage the RemoteObservers and are capably of providing
 * remote access to objects that use the RemoteObservable
 * subscription pattern.
 */
public interface RemoteSubject<Message> extends Remote {

    /**
     * Adds a RemoteObserver to the list of registered
     * observers that will be notified if a change occurs.
     * If the observer is already registered with the observer
     * subject, it should not be added again.
     */
    public void addObserver(RemoteObserver<Message> o) throws RemoteException;

    /**
     * Deletes a RemoteOberver from the list of registered
     * RemoteOservers.  If the observer is not registered,
     * nothing need occur.
     */
    public void deleteObserver(RemoteObserver<Message> o) throws RemoteException;

}
