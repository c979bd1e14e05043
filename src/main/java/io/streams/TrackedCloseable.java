package io.streams;

/**
 * Contrat minimal pour les streams qui exposent un etat "ferme".
 */
public interface TrackedCloseable {
	/**
	 * True once close() has been called on the implementing stream.
	 */
	boolean isClosed();
}
