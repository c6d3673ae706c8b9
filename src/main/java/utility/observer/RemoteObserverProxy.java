package utility.observer;

import java.rmi.RemoteException;

import utility.collection.ArrayQueue;
import utility.collection.QueueADT;

/**
 * This class starts a new thread, wraps up an observer,
 * and then updates the observer from its own thread.
 * If the observer has "gone away," it is deleted from the subject.
 */
public class RemoteObserverProxy<Message> implements RemoteObserver<Message>, Runnable {
    private RemoteObserver<Message> observer;
    private RemoteSubject<Message> subject;
	private QueueADT<Message> queue;
	private Thread me;
	
	/**
	 * Constructor for RemoteObserverProxy takes the observer
	 * and the RemoteSubject it observes
	 */
	public RemoteObserverProxy(RemoteObserver<Message>  o, RemoteSubject<Message> subject) {
		this.observer = o;
		this.subject  = subject;
		this.queue = new ArrayQueue<Message>(10);
		me = new Thread(this);
		// Daemon, so a waiting proxy thread does not keep the JVM alive.
		me.setDaemon(true);
		me.start();
	}
	
	/**
	 * Returns the observer that this proxy was
	 * created to update in a separate thread.
	 */
	public RemoteObserver<Message> getObserver() { return observer; }

	/**
	 * Terminates this thread--not the observer it was
	 * updating
	 */
	public void terminate() { me.interrupt(); }
	
	/**
	 * Begins a separate thread that loops on calling receiver's 
	 * update method.  If the update method throws an
	 * Exception, then the receiver is removed from the subject's
	 * list of receivers by calling the <code>deleteObserver</code> 
	 * method.
	 * The thread ends when a null message is received or its
	 * wait is interrupted.
	 */
	public void run() {
		
		// get the next message from the queue and notify the observer.
		// The update method may cause an unchecked running exception, which
		// might be wrapped by a RemoteException or another lower level exception
		Message message = null;
		// A null message, queued by the subject proxy on delete, ends this loop after all earlier
		// messages are delivered.
		while((message=getNextMessage()) != null) {
			try {
				observer.update(subject, message);
				Thread.yield();
			} catch(Exception e) { 
				try {
					// A failed update, such as an unreachable client, removes the observer; errors
					// here are dropped since the thread ends anyway.
					subject.deleteObserver(observer);
				} catch(Exception ex) {}
				return; 
			}  // terminates the thread						
		}
		// attempt to delete the observer
		try {
			// This delete usually finds the observer already removed and then changes nothing.
			subject.deleteObserver(observer);
		} catch(Exception e) {}		
	}

	/**
	 * Returns the next Message at the top of the queue or
	 * waits if the queue is empty.  If the wait is interrupted,
	 * returns null so the thread exits since the update
	 * method can no longer be called.
	 */
	private synchronized Message getNextMessage() {		
		while(queue.isEmpty())
			try {
				wait();
			} catch(InterruptedException ex) { return null; }
		return queue.dequeue();
	}

	/**
	 * update implements the Observer interface by queueing
	 * the message for delivery from this proxy's thread.
	 */
	public synchronized void update(RemoteSubject<Message> subject, Message updateMsg) throws RemoteException {
		// Only queues, so the subject proxy thread is not held up by a slow client.
		queue.enqueue(updateMsg);
		notify();		
		Thread.yield();
	}
}
