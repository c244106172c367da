/*
 * A single run method, implemented by the scene-swap task classes that a host can queue.
 */
package com.cyrevo.base;

public interface Task {
    public abstract void run();
}
