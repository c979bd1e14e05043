package io.streams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.fileupload.FileItemHeaders;

/**
 * HeaderMap pour stocker les entetes.
 * Stocke les entetes insensibles a la casse, chaque nom associe a une liste de valeurs.
 * 
 */
public class HeaderMap implements FileItemHeaders, Serializable {

	/**
	 * Stockage des entetes
	 */
	private final Map<String, List<String>> entries = new LinkedHashMap<String, List<String>>();

	/**
	 * Ajoute une entete.
	 *
	 * @param name
	 *            nom de l'entete
	 * @param value
	 *            valeur de l'entete
	 */
	public synchronized void add(final String name, final String value) {
		// The ENGLISH locale keeps lower-casing independent of the device locale, so
		// "Content-Type" and "CONTENT-TYPE" share one entry.
		final String normalizedName = name.toLowerCase(Locale.ENGLISH);
		List<String> values = entries.get(normalizedName);
		if (values == null) {
			values = new ArrayList<String>();
			entries.put(normalizedName, values);
		}

		// Repeated names keep every value, in arrival order.
		values.add(value);
	}

	/**
	 * Retourne la premiere valeur pour un nom d'entete.
	 * Retourne null si non trouve
	 *
	 * @param name
	 *            nom de l'entete
	 * @return premiere valeur ou null
	 */
	@Override
	public synchronized String getHeader(final String name) {

        final String normalizedName =  name.toLowerCase(Locale.ENGLISH);
		final List<String> values = entries.get(normalizedName);
		if (values == null) {
			return null;
		}

		// A list exists only after a value was added to it, so it is never empty here.
		return values.get(0);
	}

	@Override
	public synchronized Iterator<String> getHeaderNames() {
		return entries.keySet().iterator();
	}

	@Override
	public synchronized Iterator<String> getHeaders(final String name) {
		final List<String> values = entries.get(name.toLowerCase(Locale.ENGLISH));
		return values == null ? Collections.<String>emptyIterator() : values.iterator();
	}
}
