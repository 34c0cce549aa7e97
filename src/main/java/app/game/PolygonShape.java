/*
 * Polygon collision shape with room for eight local-space vertices, matching edge normals and a
 * small radius. setAsBox fills a four-vertex box centred on the origin. computeAABB bounds the
 * transformed vertices, and computeMass integrates area, centroid and inertia over a triangle fan
 * rooted at the vertex mean. The scratch vectors are instance fields, so overlapping computeMass
 * calls on one instance would share them.
 */
package app.game;

public class PolygonShape extends Shape {
    public final Vector2 center;  
    private final Vector2 centroid = new Vector2();
    private final Vector2 vertexMean = new Vector2();
    private final Vector2 edgeStart = new Vector2();
    private final Vector2 edgeEnd = new Vector2();
    private Transform transform = new Transform();
    /**
     * Count of leading entries in vertices and normals that are in use: 0 after construction and 4
     * after setAsBox.
     */
    public int vertexCount;
    public final Vector2[] vertices;
    public final Vector2[] normals;

    @Override
    public Object clone() {
    	return copy();
    }
    
    public PolygonShape() {
    	super(ShapeType.POLYGON);
        this.center = new Vector2();
        this.vertexCount = 0;
        
        // Capacity is fixed at eight, and every slot is preallocated so setters fill vectors in
        // place.
        this.vertices = new Vector2[8];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vector2();
        }
        
        normals = new Vector2[8];
        for (int i = 0; i < normals.length; i++) {
            normals[i] = new Vector2();
        }
        
        setRadius(.01f);
        center.setZero();
    }
    
    @Override
    public final Shape copy() {
        PolygonShape shape = new PolygonShape();
        shape.center.set(center);
        
        // All eight slots are copied, not just the first vertexCount.
        for (int i = 0; i < shape.normals.length; i++) {
            shape.normals[i].set(normals[i]);
            shape.vertices[i].set(vertices[i]);
        }
        
        shape.setRadius(getRadius());
        shape.vertexCount = vertexCount;
        return shape;
    }
    
    public final void setAsBox(final float hx, final float hy) {
        this.vertexCount = 4;
        // Vertices run counter-clockwise from the lower left, and normals[i] is the outward normal
        // of the edge from vertex i to vertex i+1. For example, normals[0] points down for the
        // bottom edge.
        this.vertices[0].set(-hx, -hy);
        this.vertices[1].set( hx, -hy);
        this.vertices[2].set( hx,  hy);
        this.vertices[3].set(-hx,  hy);
        this.normals[0].set( 0.0f, -1.0f);
        this.normals[1].set( 1.0f,  0.0f);
        this.normals[2].set( 0.0f,  1.0f);
        this.normals[3].set(-1.0f,  0.0f);
        this.center.setZero();
    }
    
    @Override
    public int getChildCount() {
    	return 1;
    }
   
    @Override
    public final void computeAABB(final AABB aabb, final Transform xf, final int childIndex) {
        final Vector2 lower = aabb.lowerBound;
        final Vector2 upper = aabb.upperBound;
        
        Vector2 v0 = vertices[0];
        // Each vertex is rotated by the transform's cosine and sine and then translated. Vertex 0
        // seeds the min and max before the loop visits the rest.
        float minx = (xf.rotation.cos * v0.x) - (xf.rotation.sin * v0.y) + xf.position.x;
        float miny = (xf.rotation.sin * v0.x) + (xf.rotation.cos * v0.y) + xf.position.y;
        float maxx = minx;
        float maxy = miny;
        
        for (int i = 1; i < vertexCount; i++) {
            Vector2 v = vertices[i];
            
            final float x = (xf.rotation.cos * v.x) - (xf.rotation.sin * v.y) + xf.position.x;
            final float y = (xf.rotation.sin * v.x) + (xf.rotation.cos * v.y) + xf.position.y;
            
            minx = minx < x ? minx : x;
            miny = miny < y ? miny : y;
            maxx = maxx > x ? maxx : x;
            maxy = maxy > y ? maxy : y;
        }
        
        
        // The box is widened by skinRadius on every side.
        lower.x = minx - skinRadius;
        lower.y = miny - skinRadius;          
        
        upper.x = maxx + skinRadius; 
        upper.y = maxy + skinRadius; 
    }
   
    @Override
    public void computeMass(final MassData massData, final float density) {
        assert vertexCount >= 3;
        
        final Vector2 c = centroid;
        c.setZero();
        
        float area = 0.0f;
        float I = 0.0f;
        
        final float k_inv3 = 1.0f / 3.0f;
        
        vertexMean.setZero();
        for (int i = 0; i < vertexCount; i++) {
            vertexMean.add(vertices[i]); 
        }
        // The fan is rooted at the vertex mean, so e1 and e2 below are both relative to it.
        vertexMean.scale(1.0f / vertexCount);
        
        final Vector2 e1 =  edgeStart;
        final Vector2 e2 = edgeEnd;
        
        for (int i = 0; i < vertexCount; i++) {
            e1.set(vertices[i]).subtract(vertexMean);
            // e2 is the next vertex relative to the mean; it wraps to vertex 0 after the last one.
            e2.set(vertexMean).negate().add(i + 1 < vertexCount ? vertices[i + 1] : vertices[0]);
            
            final float D = Vector2.cross(e1, e2);
            
            // Counter-clockwise order gives positive D, while clockwise order makes the triangle
            // area negative.
            final float triangleArea = 0.5f * D;
            
            area += triangleArea;
            
            // Area weight avg
            c.x += triangleArea * k_inv3 * ((e1.x + e2.x));
            c.y += triangleArea * k_inv3 * ((e1.y + e2.y));
            
            final float e1x = e1.x;
            final float e1y = e1.y;
            
            final float e2x = e2.x;
            final float e2y = e2.y;
            
            final float intx2 = e1x*e1x +e2x*e1x +e2x*e2x;
            final float inty2 = e1y*e1y +e2y*e1y +e2y*e2y;
            
            I += (0.25f * k_inv3 * D) * (intx2 + inty2);
        }
        
        // Total mass
        massData.mass = density * area;
        // The area check runs only when assertions are enabled, and mass has already been set from
        // the area.
        assert area > 1.1920929e-07F;
        
        c.scale(1.0f/ area);
        // The centroid is computed relative to the mean, so adding the mean puts it back into
        // shape coordinates.
        massData.center.set(c).add(vertexMean);
        // Inertia about the vertex mean, moved to the centroid and then to the local origin.
        massData.inertia = density * I;
        massData.inertia += massData.mass * (Vector2.dot(massData.center, massData.center) - Vector2.dot(c, c));
    }
    
}
