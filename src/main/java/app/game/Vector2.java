package app.game;

import java.io.Serializable;

public class Vector2 implements Serializable{

    /** X component of the vector. */
    public float x;

    /** Y component of the vector. */
    public float y;

    /**
     * Returns a new vector via copy rather than Object.clone.
     */
    @Override
    public Object clone() 
    {
        return copy();
    }

    /** Construct a vector at (0,0). */
    public Vector2()
    {
        this(0.0f,0.0f);
    }

    /** Construct a vector with a given x,y distance from origin. */
    public Vector2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /** Constructs a copy of the input vector. */
    public Vector2(final Vector2 copy) 
    {
        this(copy.x, copy.y);
    }

    /** Sets this vector to (0,0). */
    public final void setZero() 
    {
       x = 0.0f;
       y = 0.0f;
    }

    /** Sets the x,y components of this vector. */
    public final Vector2 set(final float x, final float y)
    {
       this.x = x;
       this.y = y;
       return this;
    }

    /** Sets this vector to be a copy of the input vector. */
    public final Vector2 set(final Vector2 v1)
    {
       this.x = v1.x;
       this.y = v1.y;
       return this;
    }

    /** Negates this vector. */
    public final Vector2 negate()
    {
       this.x = -this.x;
       this.y = -this.y;
       return this;
    }

    /** Adds the input vector to this vector. */
    public final Vector2 add(final Vector2 input)
    {
       this.x += input.x;
       this.y += input.y;
       return this;
    }

    /** Subtracts the input vector from this vector. */
    public final Vector2 subtract(final Vector2 input)
    {
       this.x -= input.x;
       this.y -= input.y;
       return this;
    }

    /** Scales this vector by the input quantity. */
    public final Vector2 scale(final float input)
    {
       this.x *= input;
       this.y *= input;
       return this;
    }

    /** Gets the length of this vector. */
    public final float length()
    {
       // Both normalize and the static cross helpers rely on this length being non-negative.
       return (float)MathUtils.sqrt(x*x + y*y);
    }
    
    /** Gets the length squared of this vector. */
    public final float lengthSquared()
    {
       return (x*x + y*y);
    }

    /**
     * Normalizes this vector to unit length.
     * @return The original length of the vector.
     */
    
    public final float normalize()
    {
        final float length = length();
        // Below float epsilon the vector is left unchanged and 0 is returned.
        if (length < 1.1920929e-07F) 
        {
            return 0f;
        }

       final float invLength = 1.0f/length;
       x *= invLength;
       y *= invLength;
       return length;
    }

    /** Determines whether both components are finite numbers. */
    public final boolean isValid()
    {
        return (!Float.isNaN(x) && !Float.isInfinite(x) && !Float.isNaN(y) && !Float.isInfinite(y));
    }

    /** Returns a copy of this vector. */
    public final Vector2 copy()
    {
       return new Vector2(this.x, this.y);
    }

    @Override
    public final String toString() 
    {
        return "(" + this.x + "," + this.y + ")";
    }

    // ---------------------------------------------------------------
    // ---------------     Static Family Methods     -----------------
    // ---------------------------------------------------------------

   public final static float dot(final Vector2 v1, final Vector2 v2)
   {
      return (v1.x * v2.x) + (v1.y * v2.y);
   }
    
   /**
    * 2D cross product of two vectors: the z component of their
    * 3D cross product when both lie in the xy plane.
    */
   public final static float cross(final Vector2 v1, final Vector2 v2)
   {
      return (v1.x * v2.y) - (v1.y * v2.x);
   }

   /**
    * Writes the cross product of vIn with the scalar a (vIn x a) into vOut.
    * vOut must not be vIn.
    */
   public final static void cross(final Vector2 vIn, final float a, final Vector2 vOut)
   {   
      // The assert only runs when assertions are enabled.
      assert(vOut != vIn);
      // For example, (1,0) crossed with 2 gives (0,-2).
      vOut.x =  a * vIn.y;
      vOut.y = -a * vIn.x;
   }
        
   /**
    * Writes the cross product of the scalar a with vIn (a x vIn) into vOut.
    * vOut must not be vIn.
    */
   
   public final static void cross(final float a, final Vector2 vIn, final Vector2 vOut) 
   {
      assert(vOut != vIn);
      // For example, 2 crossed with (1,0) gives (0,2).
      vOut.x = -a * vIn.y;
      vOut.y =  a * vIn.x;
  }
   @Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        // Bit patterns keep hashCode consistent with equals: 0.0 and -0.0 hash apart, and NaN
        // hashes like NaN.
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        return result;
    }
    /**
     * Determines whether some other object is a Vector2 whose components
     * are bit-for-bit equal to this one's.
     */
    @Override
    public boolean equals(final Object so)
    {
        if (this == so) return true;
        if (so == null) return false;
        if (getClass() != so.getClass()) return false;
        Vector2 s = (Vector2) so;
        // Compares bits rather than values, so -0.0 differs from 0.0 and NaN equals NaN.
        if (Float.floatToIntBits(x) != Float.floatToIntBits(s.x)) 
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(s.y)) 
            return false;
        
        return true;
    }

}
