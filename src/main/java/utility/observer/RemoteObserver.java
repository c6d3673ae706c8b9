package utility.observer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Classes that implement the RemoteObserver interface can be
 * added as observers to a Remote Subject.  The <code>update</code>
 * method will receive notification of updates from the subject.
 */
public interface RemoteObserver<Message> extends Remote {

    /**
     * The update method will be called whenever the
     * subject notifies its observers that there was an
     * change.  It takes two parameters.  The first
     * parameter is the subject that caused the notification,
     * the second is the message sent by the subject.
     *
     * @param subject
     * @param updateMsg
     * @throws RemoteException
     */
    public void update(RemoteSubject<Message> subject, Message updateMsg) throws RemoteException;


}
