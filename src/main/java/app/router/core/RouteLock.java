/*
 * One static read-write lock: route lookups take the read lock, and route sorting takes the write
 * lock.
 */
package app.router.core;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RouteLock {

    private static final ReadWriteLock lock = new ReentrantReadWriteLock();

    public static <T> T runWithReadLock(Callable<T> block) {
        lock.readLock().lock();
        T result = null;
        try {
            // Any exception from the block is caught and null is returned. The finally block still
            // releases the lock.
            result = block.call();
        } catch (Exception ignore) {
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    public static void runWithWriteLock(Runnable block) {
        lock.writeLock().lock();
        try {
            // Exceptions from the block are caught here as well, and the lock is still released.
            block.run();
        } catch (Exception ignore) {
        } finally {
            lock.writeLock().unlock();
        }
    }

}
