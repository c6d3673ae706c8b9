import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import utility.observer.RemoteObserver;
import utility.observer.RemoteSubject;

/**
 * Class ClientRMI
 *A client that will send a message to the server.
 */
public class ClientRMI extends UnicastRemoteObject implements RemoteObserver<String> {
    private MessageSending server;
    private int id;
    private static String ip;

    /**
     * main method
     * @param args a name for the host
     * @throws RemoteException
     * @throws MalformedURLException
     * @throws NotBoundException
     * @throws InterruptedException
     */
    public static void main(String[] args) throws RemoteException, MalformedURLException, NotBoundException, InterruptedException {
        // The first argument is the registry host; without one the client connects to localhost.
        if (args.length>0 ){
            ip = args[0];
        }else{
            ip="localhost";
        }
        new ClientRMI();
    }

    /**
     * ClientRMI constructor
     * @throws RemoteException
     * @throws MalformedURLException
     * @throws NotBoundException
     * @throws InterruptedException
     */
    public ClientRMI() throws RemoteException, MalformedURLException, NotBoundException, InterruptedException {
        // Math.random() is in [0, 1), so id is 0 to 99; for example 0.427 gives 42. Two clients
        // can draw the same id.
        id = (int) (Math.random() * 100);
        // look up the remote object and copy reference on the client side
        server = (MessageSending)
                Naming.lookup("rmi://"+ip+":"+Registry.REGISTRY_PORT+"/Message");
        ((RemoteSubject<String>) server).addObserver(this);
        // second time to test if the client is only subscribed once
        ((RemoteSubject<String>) server).addObserver(this);
        // 3000 messages 10 seconds apart keep this constructor running for about 8.3 hours, so
        // main does not return before then.
        for (int i=0; i<3000; i++){
            long t = System.currentTimeMillis();
            String msg = "Hello "+id+" t="+t;
            server.addMessage(msg);
            Thread.sleep(10000);
        }
    }

    /**
     * ClientRMI update
     * @param subject a remote subject
     *
     *
     * @param updateMsg a string of notification messages
     * @throws RemoteException
     */
    @Override
    public void update(RemoteSubject<String> subject, String updateMsg) throws RemoteException {
        long t = System.currentTimeMillis();
        System.out.println("BEFORE "+updateMsg);
        // The interval covers only the first println, not any remote call.
        t = System.currentTimeMillis() - t;
        System.out.println("AFTER "+(t/1000.0)+": "+updateMsg);
    }

}
