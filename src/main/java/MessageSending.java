/*
 * Remote contract through which clients post text messages to the server.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * MessageSending Interface
 */
public interface MessageSending extends Remote{
    void addMessage(String msg) throws RemoteException;
}
