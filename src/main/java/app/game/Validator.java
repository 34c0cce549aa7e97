/*
 * Takes a label, reports whether it is valid and counts matches in a list of Cluster objects.
 */
package app.game;

import java.util.List;

interface Validator {
	void setLabel(String label);

	boolean isValid();

	int countMatches(List<Cluster> clusters);
}
