/*
 * Draws a texture region clipped to a polygon that starts at the region's center and grows from a
 * start angle by a share of a total sweep. The constructor fixes the corners, the center and the
 * edge point where the start ray leaves the box. setPercentage then casts an end ray, finds which
 * side it crosses, walks the corner list from the start side to the end side and stores the
 * polygon in vertices. draw passes that polygon to a separate PolygonSpriteBatch, and does nothing
 * until setPercentage has run once. Angles are in degrees, 0 pointing up, with positive values
 * turning toward +x.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgressCircle extends Actor  {

    /**
     * Flat x,y pairs in region-local pixels, beginning with the center; null until setPercentage
     * fills it, which keeps draw a no-op.
     */
    float[] vertices;
    /**
     * Side hit by the latest IntersectPoint call; every call overwrites it, so it is read straight
     * after the call.
     */
    IntersectAt intersectAt;
    /**
     * Step through the corner list: +1, or -1 when totalDegree is negative.
     */
    private int increase = 1;
    private float _initDegree;
    private float _totalDegree;
    TextureRegion region;
    PolygonSpriteBatch polygonBatch;
    Vector2 center;
    Vector2 topLeft;
    Vector2 bottomLeft;
    Vector2 bottomRight;
    Vector2 topRight;
    /**
     * Corners in the order IntersectAt.getValue indexes: 0 top-left, 1 top-right, 2 bottom-right,
     * 3 bottom-left.
     */
    private List<Vector2> lstOrderPoint;
    private Vector2 lineInit;
    /**
     * Center and start edge point; each polygon built by setPercentage begins with a copy of these
     * four floats.
     */
    private ArrayList<Float> arrInitPoint;

    private int initIndex;

    /**
     * Center and corners are taken once here from the region size, so a later setSize does not
     * move them.
     */
    public ProgressCircle(TextureRegion region, float initDegree, float totalDegree, PolygonSpriteBatch polygonBatcher)
    {
        _initDegree = initDegree;
        _totalDegree = totalDegree;
        this.region = region;
        polygonBatch = polygonBatcher;
        setSize(region.getRegionWidth(), region.getRegionHeight());
        center = new Vector2(getWidth() / 2, getHeight() / 2);
        topLeft = new Vector2(0, getHeight());
        bottomLeft = new Vector2(0, 0);
        bottomRight = new Vector2(getWidth(), 0);
        topRight = new Vector2(getWidth(), getHeight());

        lstOrderPoint = Arrays.asList(topLeft,topRight, bottomRight, bottomLeft);

        // A ray as long as the longer side exceeds half the box diagonal, so its end always lies
        // outside the box.
        float width = getWidth();
        if (getWidth() < getHeight())
        {
            width = getHeight();
        }
        double angle1 = degreesToRadians(_initDegree);
        double lineSizeX = width * Math.cos(angle1);
        double lineSizeY = width * Math.sin(angle1);
        // Sine feeds x and cosine feeds y; for a 100x100 region and initDegree 0 the ray ends at
        // (50,150) and crosses TOP at (50,100).
        lineInit  = new Vector2((float) (lineSizeY + center.x), (float) (lineSizeX + center.y));
        Vector2 point  = IntersectPoint(lineInit);
        arrInitPoint = new ArrayList<Float>();
        arrInitPoint.add(center.x);
        arrInitPoint.add(center.y);
        arrInitPoint.add(point.x);
        arrInitPoint.add(point.y);

        if (_totalDegree < 0)
        {
            increase = -1;
        }
        // Must follow IntersectPoint, because getValue reads the intersectAt that call just set.
        initIndex = IntersectAt.getValue(intersectAt);
    }

    /**
     * Tests the ray from the center against top, bottom, left, then right; the first hit wins, so
     * a ray through a corner counts as top or bottom.
     */
    private Vector2 IntersectPoint(Vector2 lineInit) {
        Vector2 intersection = new Vector2();
        if (Intersector.intersectSegments(topLeft,topRight,center,lineInit,intersection)) {
            intersectAt = IntersectAt.TOP;
            return intersection;
        }
        if (Intersector.intersectSegments(bottomLeft,bottomRight,center,lineInit,intersection)) {
            intersectAt = IntersectAt.BOTTOM;
            return intersection;
        }
        if (Intersector.intersectSegments(topLeft,bottomLeft,center,lineInit,intersection)) {
            intersectAt = IntersectAt.LEFT;
            return intersection;
        }
        if (Intersector.intersectSegments(topRight,bottomRight,center,lineInit,intersection)) {
            intersectAt = IntersectAt.RIGHT;
            return intersection;
        }
        // When no side is crossed the side becomes NONE and the result is null.
        intersectAt = IntersectAt.NONE;
         return null;
    }


    float degreesToRadians(float degrees) {
        return (float)Math.toRadians(degrees);
    }

    /**
     * Ending the scene batch first flushes what other actors queued, and beginning it again
     * afterwards lets later actors keep drawing into it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (vertices == null) return;

        // need to call begin/end on non-polygon sprites before/after rendering polygon sprite
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        // Copying both matrices puts the polygon under the same camera and parent transform as the
        // rest of the stage.
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        batch.end();
        drawMe();
        batch.begin();
    }

    /**
     * Triangulates the current vertices with ear clipping and builds a new region and sprite on
     * every call; the vertices are local to the region, so they also pick the texture area shown.
     */
    public void drawMe() {

        // create and triangulate a PolygonRegion
        EarClippingTriangulator tri = new EarClippingTriangulator();
        ShortArray triangleIndices = tri.computeTriangles(vertices);
        PolygonRegion polyReg = new PolygonRegion(region, vertices, triangleIndices.toArray());

        // create a PolygonSprite
        PolygonSprite polySprite = new PolygonSprite(polyReg);
        // Origin, position, rotation, tint and size come from the actor, so moving, rotating or
        // tinting the actor does the same to the clipped image.
        polySprite.setOrigin(getOriginX(), getOriginY());
        polySprite.setPosition(getX(), getY());
        polySprite.setRotation(getRotation());
        polySprite.setColor(getColor());
        polySprite.setSize(getWidth(), getHeight());
        polygonBatch.begin();
        polySprite.draw(polygonBatch);
        polygonBatch.end();
    }
    /**
     * For example initDegree 90, totalDegree -180 and 50 percent give 90 - 90 = 0.
     */
    public float  getDegree(float percent) {
        return _initDegree + (percent * _totalDegree) / 100;
    }

    /**
     * Point on a circle around the center with radius half the longer side; for a 100x100 region,
     * initDegree 0 and 0 percent it is (50,100).
     */
    public Vector2 getPosition(float percent) {
        Vector2 point = new Vector2();
        float width = getWidth();
        if (getWidth() < getHeight()) {
            width = getHeight();
        }
        float radian = degreesToRadians(_initDegree) + degreesToRadians((percent * _totalDegree)/100);
        double angle = radian;


        double size = width ;
        double lineSizeX = size * Math.cos(angle);
        double lineSizeY = size * Math.sin(angle);
        point.y = (float) (center.y + lineSizeX / 2);
        point.x = (float) (center.x + lineSizeY / 2);
        return point;
    }
    /**
     * Values above 100 are capped; lower values, negatives included, are used as given.
     */
    public void setPercentage(float percent)
    {
        if(percent > 100)
        {
            percent = 100;
        }
        float width = getWidth();
        if (getWidth() < getHeight())
        {
            width = getHeight();
        }
        // Works on a copy so arrInitPoint stays intact for later calls.
        ArrayList<Float> pointOrder= new ArrayList<Float>(arrInitPoint);
        float radian = degreesToRadians(_initDegree) + degreesToRadians((percent * _totalDegree)/100);
        double angle = radian;
        double lineSizeX = width * Math.cos(angle);
        double lineSizeY = width * Math.sin(angle);
        Vector2 lineEnd = new Vector2((float) (lineSizeY + center.x), (float) (lineSizeX + center.y));
        Vector2 intersect = IntersectPoint(lineEnd);
        int indexEnd= IntersectAt.getValue(intersectAt);
        // A full turn ends on the start side again, yet its walk passes every corner.
        boolean full = Math.abs(percent * _totalDegree) >= 36000;
        // When stepping backward and the end lies on a different side than the start, or the
        // turn is full, the walk stops one index later, wrapping 3 to 0.
        if(increase < 0)
        {
            // With a negative sweep, starting on TOP (0) and ending on LEFT (3) turns indexEnd
            // into 0 after wrapping, so only the top-left corner is added before the end point.
            if(initIndex != indexEnd || full)
            {
                indexEnd+=1;
                if(indexEnd >= lstOrderPoint.size())
                {
                    indexEnd = 0;
                }
            }
        }

       int indexStart = initIndex;
       // Appends corners from initIndex, stepping by increase with wraparound, then closes with
       // the end edge point. If the start and end indices are equal, only one corner is added,
       // unless a full forward turn goes round once more. The loop always ends within five steps.
       while (true)
       {
           // Going forward, starting on TOP (0) and ending on RIGHT (1) adds the corners at
           // indexes 0 and 1, then the end point.
           pointOrder.add(lstOrderPoint.get(indexStart).x);
           pointOrder.add(lstOrderPoint.get(indexStart).y);
           if(indexStart == indexEnd && !full)
           {
               pointOrder.add(intersect.x);
               pointOrder.add(intersect.y);
               break;
           }else
           {
               // Clearing full after the first step lets the extra round happen only once.
               full = false;
               indexStart+=1*increase;
               if(indexStart >= lstOrderPoint.size()){
                   indexStart = 0;
               }else if(indexStart < 0)
               {
                   indexStart=  lstOrderPoint.size()-1;
               }
           }
       }
       // Unboxes the list into the array drawMe reads; a null entry becomes NaN.
       vertices = new float[pointOrder.size()];
       int i = 0;
        for (Float f : pointOrder) {
            vertices[i++] = (f != null ? f : Float.NaN);
        }
    }

    public enum IntersectAt {
        NONE,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        ;
        /**
         * Gives the index of the corner where a side begins going clockwise; NONE falls through to
         * 0, the same as TOP.
         */
        public static int getValue(IntersectAt intersectAt) {
            switch(intersectAt){
                case TOP: return 0;
                case RIGHT: return 1;
                case BOTTOM: return 2;
                case LEFT: return 3;
            }
            return 0;
        }
    }
}
