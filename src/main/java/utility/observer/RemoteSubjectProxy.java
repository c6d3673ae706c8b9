package utility.observer;

import java.rmi.RemoteException;
import java.util.ArrayList;

import utility.collection.ArrayQueue;
import utility.collection.QueueADT;

/**
 * This class starts a new thread, keeps the observers of the
 * subject, and notifies them from its own thread.
 */
public class RemoteSubjectProxy<Message> implements RemoteSubject<Message>, Runnable {
    /**
     * Changed only on this proxy's thread, in addOrDeleteObserver.
     */
    private ArrayList<RemoteObserverProxy<Message>> proxyObservers = new ArrayList<RemoteObserverProxy<Message>>();
    private RemoteSubject<Message> subject;
    private QueueADT<Object> queue;
    // messages used for internal queue
    private final static String ADD_OBSERVER_MESSAGE =    "_$MSG$: ADD OBSERVER_";
    private final static String DELETE_OBSERVER_MESSAGE = "_$MSG$: DELETE OBSERVER_";

    /**
     * Constructor for RemoteSubjectProxy takes a
     * RemoteSubject parameter
     */
    public RemoteSubjectProxy(RemoteSubject<Message> subject) {
        this.subject  = subject;
        //The queue will hold the objects that still need to be notified
        // The objects in the queue are
        //   i) messages (e.g, Strings) that will be sent to update
        //  ii) addObserver messages,
        //  iii) removeObserver messages
        this.queue = new ArrayQueue<Object>(20);
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Begins a separate thread that takes entries from the queue.
     * Add and delete instructions change the list of observer
     * proxies; any other message is passed to every observer proxy.
     * The thread ends when its wait is interrupted.
     */
    @Override
    public void run() {
        // get the next message (add observer, remove observed, or notify observers)
        // from the queue.
        // The update method may cause a RemoteException or a
        // unchecked runtime exception, which might be wrapped
        // a lower level exception
        Object message = null;
        while((message=getNextMessage()) != null) {
            // An instruction is always followed in the queue by its observer, which
            // getNextObserver takes next.
            if (message.toString().equals(ADD_OBSERVER_MESSAGE) ||
                    message.toString().equals(DELETE_OBSERVER_MESSAGE)) {
                // case ii and iii, an add or remove observer instruction
                try {
                    RemoteObserver<Message> observer = getNextObserver();
                    if (observer != null) {
                        addOrDeleteObserver(observer, message.toString());
                    }
                } catch (Exception e) {}
                continue;
            }
            // notify all the observers
            for (int i=0; i<proxyObservers.size(); i++) {
                try {
                    // The proxy only queues the message, so one slow or failed client does not
                    // delay the rest.
                    proxyObservers.get(i).update(subject, (Message)message);
                } catch(Exception e) {
                }
            }
            Thread.yield();
        }
    }

    /**
     * Notifies all the RemoteObservers proxies of an update.
     * The message is queued and delivered from this proxy's thread.
     */
    public synchronized void notifyObservers(Message message){
        // A null message, once dequeued, ends the run loop and so this thread.
        queue.enqueue(message);
        notify();
    }

    /**
     * Adds a RemoteObserver proxy to the list of registered
     * RemoteObservers.  If the observer is already registered
     * it will not be added again.
     */
    @Override
    public synchronized void addObserver(RemoteObserver<Message> o)  throws RemoteException {
        // Marker and observer go in under one lock, so no other entry can land between them.
        queue.enqueue(ADD_OBSERVER_MESSAGE); // signal we are adding an observer
        queue.enqueue(o);
        notify();
    }

    /**
     * Deletes a RemoteOberver proxy from the list of registered
     * RemoteOservers.  If the observer is not registered,
     * nothing need occur.
     */
    @Override
    public synchronized void  deleteObserver(RemoteObserver<Message> o)  throws RemoteException {
        queue.enqueue(DELETE_OBSERVER_MESSAGE); // signal we are removing an observer
        queue.enqueue(o);
        notify();
    }

    /**
     * Returns the observers wrapped by the registered
     * observer proxies.
     */
    public synchronized RemoteObserver<?>[] getObservers() {
        // Returns the wrapped observers, not their proxies, as a new array.
        RemoteObserver<?> observers[] = new RemoteObserver<?>[proxyObservers.size()];
        for (int i=0; i<proxyObservers.size(); i++) {
            observers[i] = proxyObservers.get(i).getObserver();
        }
        return observers;
    }

    /**
     * Returns the number of registered RemoteObservers.
     */
    public synchronized int countObservers()  {
        return proxyObservers.size();
    }


    /**
     * Returns the next Message at the top of the queue or
     * waits if the queue is empty.  If the wait is interrupted,
     * returns null so the thread exits since the update
     * method can no longer be called.
     */
    private synchronized Object getNextMessage() {
        while(queue.isEmpty()) {
            try {
                wait();
            } catch(InterruptedException ex) {
                return null;
            }
        }
        return queue.dequeue();
    }

    /**
     * Removes the next RemoteObserver from the top of the queue
     * and returns it to the caller, or returns null if it
     * cannot be taken from the queue.
     */
    @SuppressWarnings("unchecked")
    private synchronized RemoteObserver<Message> getNextObserver() {
        try{
            // Any failure, such as an entry that is not an observer, gives null and the
            // instruction is dropped.
            return (RemoteObserver<Message>) queue.dequeue();
        } catch(Exception e){
            return null;
        }
    }

    /**
     * addOrDeleteObserver receives either an ADD_OBSERVER_MESSAGE
     * or an DELETE_OBSERVER_MESSAGE and the RemoteObserver to change.
     */
    private synchronized void addOrDeleteObserver(RemoteObserver<Message> o, String addOrDelete) throws RemoteException {
        if (addOrDelete.equals(ADD_OBSERVER_MESSAGE)) {  // add this observer
            for (int i=0; i<proxyObservers.size(); i++) {
                // For RMI stubs equals compares remote references, so a client added twice keeps a
                // single proxy.
                if (proxyObservers.get(i).getObserver().equals(o)) return;
            }
            // Each observer gets its own proxy and thread; the outer subject is what it reports.
            proxyObservers.add(new RemoteObserverProxy<Message>(o, subject));
        } else {  // delete this observer
            for (int i=0; i<proxyObservers.size(); i++) {
                if (proxyObservers.get(i).getObserver().equals(o)) {
                    // The null goes behind messages already queued for this observer, so those are
                    // still delivered.
                    proxyObservers.get(i).update(subject, null);  // a null message ends the proxy's thread
                    proxyObservers.remove(i);  // deletes the reference to the RemoteObserverProxy
                    return;
                }
            }
        }
    }

}
