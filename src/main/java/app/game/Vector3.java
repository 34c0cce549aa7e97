/*
 * Mutable, serializable vector of three floats with copying, a text form and value equality.
 * equals and hashCode both use the raw bits of each component, so they always agree.
 */
package app.game;

import java.io.Serializable;

public class Vector3 implements Serializable {
		
	public float xComponent;
	public float yComponent;
	public float zComponent;

	public Vector3() {
		xComponent = 0f;
		yComponent = 0f;
		zComponent = 0f;
	}

	public Vector3(float x, float y, float z) {
		xComponent = x;
		yComponent = y;
		zComponent = z;
	}

	/**
	 * Copies the components, so the new vector does not follow later changes to other.
	 */
	public Vector3(Vector3 other) {
		xComponent = other.xComponent;
		yComponent = other.yComponent;
		zComponent = other.zComponent;
	}

	public Vector3 copy() {
		return new Vector3(this);
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		// Formats as (x,y,z) with no spaces, for example (1.0,2.0,3.0).
		return (new StringBuilder("("))
			.append(xComponent).append(",").append(yComponent)
			.append(",").append(zComponent).append(")")
			.toString();
	}

	@Override
	public int hashCode() {
		// For (0,0,0) each component adds 0, so the result is 31*31*31 = 29791.
		int prime = 31;
		int hash = 1;

		hash = (prime * hash) + Float.floatToIntBits(xComponent);
		hash = (prime * hash) + Float.floatToIntBits(yComponent);
		hash = (prime * hash) + Float.floatToIntBits(zComponent);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so an instance of a subclass never equals a plain Vector3.
		if (getClass() != obj.getClass())
			return false;

		Vector3 other = (Vector3) obj;
		// Comparing bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
		if (Float.floatToIntBits(xComponent) != Float.floatToIntBits(other.xComponent))
			return false;
		if (Float.floatToIntBits(yComponent) != Float.floatToIntBits(other.yComponent))
			return false;
		if (Float.floatToIntBits(zComponent) != Float.floatToIntBits(other.zComponent))
			return false;
		return true;
	}
}
