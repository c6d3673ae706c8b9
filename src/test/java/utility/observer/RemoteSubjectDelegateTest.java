/*
 * Tests RemoteSubjectDelegate through Owner, which hands add and delete calls to it the way a
 * server object would. The observers are Recorders, which log each update and the subject it came
 * from. Updates arrive on another thread, so each test polls with a five-second limit before it
 * asserts. The tests expect these results: a duplicate add registers the observer once, a deleted
 * observer gets nothing more, an observer whose update throws is removed, and the observer list
 * can be read while it is changing.
 */
package utility.observer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class RemoteSubjectDelegateTest {

    /** Holds a delegate as the server does and hands observer changes to it. */
    static class Owner implements RemoteSubject<String> {
        /**
         * Passing this makes the Owner the subject that updates report, which the first test
         * checks by identity.
         */
        final RemoteSubjectDelegate<String> delegate = new RemoteSubjectDelegate<>(this);

        public void addObserver(RemoteObserver<String> o) throws RemoteException {
            delegate.addObserver(o);
        }

        public void deleteObserver(RemoteObserver<String> o) throws RemoteException {
            delegate.deleteObserver(o);
        }
    }

    /** Records each message and the subject it came from; fails every update if told to. */
    static class Recorder implements RemoteObserver<String> {
        /**
         * Copy-on-write lists let the delivering thread append while the test thread reads sizes
         * and contents.
         */
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<RemoteSubject<String>> subjects = new CopyOnWriteArrayList<>();
        final boolean fail;

        Recorder(boolean fail) {
            this.fail = fail;
        }

        public void update(RemoteSubject<String> subject, String updateMsg) throws RemoteException {
            messages.add(updateMsg);
            subjects.add(subject);
            if (fail) {
                // The message is recorded before the throw, so a test can tell that the update was
                // attempted before the removal.
                throw new RemoteException("client gone");
            }
        }
    }

    /**
     * Checks the condition every 10 ms and fails with "timed out" once five seconds have passed.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    @Test
    void observerAddedTwiceGetsEachMessageOnceUntilDeleted() throws Exception {
        Owner owner = new Owner();
        Recorder observer = new Recorder(false);
        Recorder later = new Recorder(false);
        owner.addObserver(observer);
        // Adding the same observer a second time must not make it receive each message twice.
        owner.addObserver(observer);
        owner.delegate.notifyObservers("a");
        owner.delegate.notifyObservers("b");
        owner.deleteObserver(observer);
        // One delete is expected to remove the observer completely, despite the two adds, so "c"
        // goes to nobody.
        owner.delegate.notifyObservers("c");
        owner.addObserver(later);
        owner.delegate.notifyObservers("d");
        // the subject proxy handles its queue in order, so once "d" is in, all before it is done
        waitUntil(() -> later.messages.size() == 1 && observer.messages.size() >= 2);
        assertEquals(1, owner.delegate.countObservers());
        assertEquals(List.of("a", "b"), observer.messages);
        assertEquals(List.of("d"), later.messages);
        // Checks that every update named the Owner itself as the subject, using == rather than
        // equals.
        assertTrue(observer.subjects.stream().allMatch(s -> s == owner));
    }

    @Test
    void observerWhoseUpdateFailsIsRemoved() throws Exception {
        Owner owner = new Owner();
        Recorder gone = new Recorder(true);
        owner.addObserver(gone);
        // The Recorder throws RemoteException, so the test expects one attempted update and then a
        // count of zero.
        owner.delegate.notifyObservers("a");
        // the proxy deletes the observer through the owner, after the add was counted
        waitUntil(() -> gone.messages.size() == 1 && owner.delegate.countObservers() == 0);
    }

    @Test
    void observersCanBeListedWhileTheyChange() throws Exception {
        Owner owner = new Owner();
        // Two thousand adds and deletes give the delegate a long run of list changes to apply
        // while the loop below reads the list.
        Recorder[] observers = new Recorder[2000];
        for (int i = 0; i < observers.length; i++) {
            observers[i] = new Recorder(false);
            owner.addObserver(observers[i]);
        }
        for (Recorder observer : observers) {
            owner.deleteObserver(observer);
        }
        Recorder last = new Recorder(false);
        owner.addObserver(last);
        owner.delegate.notifyObservers("end");
        // the subject proxy changes its list on its own thread while this one lists it
        for (long end = System.currentTimeMillis() + 5000; last.messages.isEmpty(); ) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            // Reading the list repeatedly while the changes are applied; any exception from the
            // read fails the test.
            owner.delegate.getRemoteObservers();
        }
        // After every one of the 2000 deletes takes effect, only last should be left.
        assertEquals(1, owner.delegate.countObservers());
    }
}
