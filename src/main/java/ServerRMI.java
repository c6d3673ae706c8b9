/*
 * Hosts a remote message service: it starts an RMI registry on the default port, binds itself as
 * "Message", and relays each posted message to remote observers through a delegate that delivers
 * from background threads.
 */
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import utility.observer.RemoteObserver;
import utility.observer.RemoteSubject;
import utility.observer.RemoteSubjectDelegate;

/**
 * Class ServerRMI
 *
 */
public class ServerRMI extends UnicastRemoteObject implements MessageSending, RemoteSubject<String> {
    /**
     * Built with this server as subject, so observers receive it in update calls.
     */
    private RemoteSubjectDelegate<String> subject = new RemoteSubjectDelegate<>(this);

    // subject still defines custom behavior
    //    but now refers to a delegate that will actually implement the observer/subject framework

    protected ServerRMI() throws RemoteException {
    }


    public static void main(String[] args) throws RemoteException, MalformedURLException {
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        MessageSending rmiServer = new ServerRMI();
        Naming.rebind("Message", rmiServer);
        System.out.println("Starting server...");

    }

    @Override
    public void addMessage(String msg) throws RemoteException {
        // The count covers only registrations the delegate's thread has already processed, so a
        // just-added observer may be missing; with one observer, "Hello 7" becomes "Hello 7 (1)".
        msg = msg + " (" + subject.countObservers() + ")";
        System.out.println("SERVER: "+ msg);
        subject.notifyObservers(msg);
    }

    @Override
    public void addObserver(RemoteObserver<String> o) throws RemoteException {
        subject.addObserver(o);
    }

    @Override
    public void deleteObserver(RemoteObserver<String> o) throws RemoteException {
        subject.deleteObserver(o);
    }
}
