/*
 * Sends a string to every registered observer; setChanged must come first, or notifyObservers does
 * nothing.
 */
package com.melroria.aral.tools;

import java.util.Observable;

public final class Broadcaster extends Observable {

    public final void broadcast(String message) {
        setChanged();
        notifyObservers(message);
    }

}
