/*
 * Compares contact points between steps by four feature bytes; equals and hashCode agree, so ids
 * work as map keys.
 */
package app.game;

/**
 * Identifies a contact point by the features (vertex or face) of both shapes that make it.
 */
public class ContactId {
	public byte indexA, indexB, typeA, typeB;

	public void set(ContactId other) {
		indexA = other.indexA;
		indexB = other.indexB;
		typeA = other.typeA;
		typeB = other.typeB;
	}

	public void zero() {
		// All four bytes become zero, the state setPoint in Collider starts from.
		indexA = indexB = typeA = typeB = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ContactId)) {
			return false;
		}
		ContactId id = (ContactId) o;
		return indexA == id.indexA && indexB == id.indexB && typeA == id.typeA && typeB == id.typeB;
	}

	@Override
	public int hashCode() {
		// Packs the four bytes into one int, so equal ids always hash alike.
		return (indexA << 24) | ((indexB & 0xff) << 16) | ((typeA & 0xff) << 8) | (typeB & 0xff);
	}
}
