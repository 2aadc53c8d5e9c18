/*
 * Base for shapes placed by a single point. The hasTarget flag records whether a position has been
 * set, and most queries, hit tests and moves check it first, answering -1, false, null or 1e10
 * while it is false. The setCoordinates overloads turn the flag on, and the setFromCoords
 * overloads turn it off for null input, so the position can only be read after one of them has
 * run. Hit testing and probe tests convert the stored local position to world space through the
 * reference frame, and moves convert back to local. Flag-typed attribute keys are listed among the
 * properties but refused on read and write, while other keys go to the superclass.
 */
package unnamed;

import geometry.Coordinates;

import geometry.Matrix42;

import geometry.Point32;

import geometry.Point33;

import geometry.Vector3;

import annotations2.MarkerTag;

import java.nio.ByteBuffer;
import java.util.stream.Stream;

public abstract class AbstractShape extends Entity2
{
    public static final double DEFAULT_SCALE = 2f;
    /**
     * True once a position is given. The setCoordinates overloads and setTextAt set it; setTextAt
     * and setFromCoords clear it on null input. Subclasses read it directly to skip work while the
     * shape is unplaced.
     */
    protected boolean hasTarget = false;
    /**
     * Filled once by the static block below; entries 0 and 1 frame the error message in
     * applyProperty.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static
    {
        // Room for exactly two entries, one per decoded chunk; a third chunk would overflow the
        // array.
        final String[] strings = new String[ 2 ];
        int count = 0;
        final String data = ".@;a$BB\nM~\026ZK?/9EWZ\\?*2\nW\022M~';KDZ";
        final int dataLength = data.length();
        // The first chunk is 10 chars long; each later chunk length is the char code stored just
        // after the previous chunk.
        int chunkLength = 10;
        // Starts at -1 because the loop increments it first: the first chunk begins at 0, and each
        // later one begins one past its length char.
        int pos = -1;
        while( true )
        {
            pos++;
            final char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
            int n = 0;
            do
            {
                final int key;
                // The key cycles with period 7 over the index inside the chunk, and the index
                // restarts at 0 for every chunk.
                switch( n % 7 )
                {
                    case 0:
                    {
                        key = 25;
                        break;
                    }
                    case 1:
                    {
                        key = 75;
                        break;
                    }
                    case 2:
                    {
                        key = 61;
                        break;
                    }
                    case 3:
                    {
                        key = 34;
                        break;
                    }
                    case 4:
                    {
                        key = 52;
                        break;
                    }
                    case 5:
                    {
                        key = 73;
                        break;
                    }
                    default:
                    {
                        key = 64;
                        break;
                    }
                }
                // Each char is XORed with both 99 and the key for its index.
                chars[ n ] ^= 99 ^ key;
                n++;
            }
            while( n < chars.length );
            // Interning lets equal strings share one instance.
            strings[ count++ ] = new String( chars ).intern();
            // pos now points just past the chunk. Inside the data, that char gives the next chunk
            // length; past the end, the table is complete.
            if( ( pos += chunkLength ) < dataLength )
            {
                chunkLength = data.charAt( pos );
            }
            else
            {
                break;
            }
        }
        STRINGS = strings;
    }

    public AbstractShape()
    {
        super();
        // Both constructors enable neighbours, so every shape of this kind allows them whatever
        // path created it.
        this.allowsNeighbors = true;
    }

    public AbstractShape( final AppContext3 vc, final Project p )
    {
        super( vc, p );
        this.allowsNeighbors = true;
    }

    /**
     * Returns 0 on a hit, and -1 when unplaced or when Intersector reports an infinite distance;
     * storeIn is not filled here.
     */
    @Override
    public int testHit( final int x, final int y, final Filter2 rc, final Point32 storeIn, final double maxDistance )
    {
        if( !this.hasTarget )
        {
            return -1;
        }
        // The stored position is local, so it is mapped into world space before the screen test.
        final Point32 p1 = ColorMap.toWorld( this.getPosition(), this.getReferenceFrame() );
        final double miss = Intersector.distance( x, y, p1, rc, maxDistance );
        if( miss == Double.POSITIVE_INFINITY )
        {
            return -1;
        }
        return 0;
    }

    /**
     * With add set, a fresh Point33; otherwise the current position, which is null while unplaced
     * (see getPosition).
     */
    @Override
    public Point33 createPoint( final int infoIdx, final boolean add )
    {
        if( add )
        {
            return new Point33();
        }
        return this.getPosition();
    }

    /**
     * True only when the shape is placed and the probe contains its world-space point.
     */
    @Override
    public boolean intersects( final Probe p )
    {
        if( !this.hasTarget )
        {
            return false;
        }
        final Point32 p1 = ColorMap.toWorld( this.getPosition(), this.getReferenceFrame() );
        if( p.contains( p1 ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Selectable only while no position is set.
     */
    @Override
    public boolean isSelectable( final HandleOverlay r, final Filter2 rc )
    {
        return !this.hasTarget;
    }

    /**
     * delta is used as a point, not an offset: it is converted to local space and becomes the
     * centre anchor. Ignored while unplaced.
     */
    @Override
    public void moveTo( final HandleOverlay r, final Filter2 rc, final Point32 delta, final int pressOnIndex, final Element4 pick, final boolean showRace )
    {
        if( !this.hasTarget )
        {
            return;
        }
        final Point32 newCoords = ColorMap.toLocal( delta, this.getReferenceFrame() );
        this.setAnchorPosition( Anchor.CENTER, newCoords, showRace );
    }

    @Override
    public int visibleFlag()
    {
        if( this.isVisible() )
        {
            return 1;
        }
        return 0;
    }

    /**
     * 0 names the single point while selected; -1 means no point.
     */
    @Override
    public int hitIndex()
    {
        if( this.isSelected() )
        {
            return 0;
        }
        return -1;
    }

    @Override
    public void resetState()
    {
        super.resetState();
        // Runs after the superclass reset, so state slot 0 ends up false whatever the superclass
        // left there.
        this.setState( 0, false );
    }

    /**
     * Null when createTransform yields an invalid transform; otherwise the transform is returned
     * with its scale forced to 1.
     */
    @Override
    public DataFilter getTransform()
    {
        final DataFilter transform = this.createTransform();
        if( !DataFilter.isValid( transform ) )
        {
            return null;
        }
        transform.setScale( 1d );
        return transform;
    }

    @Override
    public boolean isDraggable()
    {
        return false;
    }

    @Override
    public boolean isActive()
    {
        return this.hasTarget;
    }

    @Override
    public void onVisibilityChanged( final boolean b )
    {
        // NOP
    }

    @Override
    public boolean canAttach( final DataFilter m )
    {
        return false;
    }

    /**
     * Delegates, so a subclass that overrides computeDistance changes both methods at once.
     */
    @Override
    public double measureDistance( final double x, final double y, final double z )
    {
        return this.computeDistance( x, y, z );
    }

    /**
     * Distance from (x, y, z) to the matrix's translation column (m03, m13, m23). While unplaced
     * it returns the large value 1e10 instead.
     */
    @Override
    public double computeDistance( final double x, final double y, final double z )
    {
        if( !this.hasTarget )
        {
            return 1e10;
        }
        final Matrix42 t = this.getMatrix();
        return VectorMath.distance( x, y, z, t.m03, t.m13, t.m23 );
    }

    /**
     * Non-Flag keys mark the shape dirty and go to the superclass. Flag keys are logged with the
     * class's simple name and refused with false, leaving state unchanged.
     */
    @Override
    public boolean applyProperty( final AttributeKey key, final Object value, final boolean allowUndo )
    {
        final Flag flag = key.as( Flag.class );
        if( flag == null )
        {
            this.markDirty();
            return super.applyProperty( key, value, allowUndo );
        }
        Log.LOGGER.error( STRINGS[ 0 ] + this.getClass().getSimpleName() + STRINGS[ 1 ] + key + "" );
        return false;
    }

    /**
     * Superclass keys first, followed by every Flag constant.
     */
    @Override
    public Stream<AttributeKey> streamProperties()
    {
        return Stream.concat( super.streamProperties(), Stream.of( Flag.values() ) );
    }

    /**
     * Flag keys cannot be read and throw UnsupportedOperationException; all others go to the
     * superclass.
     */
    @Override
    public Object getProperty( final AttributeKey key )
    {
        final Flag flag = key.as( Flag.class );
        if( flag == null )
        {
            return super.getProperty( key );
        }
        throw new UnsupportedOperationException();
    }

    /**
     * elementName comes from the label, or is empty when the label is null; setValue later
     * resolves coordinate formats by it. A null anchor unplaces the shape; otherwise the centre
     * anchor moves there.
     */
    @Deprecated
    public void setTextAt( final Point32 anchor, final Element4 label, final boolean updateFragments )
    {
        this.elementName = ( label != null ? label.getName() : "" );
        if( anchor == null )
        {
            this.hasTarget = false;
            return;
        }
        this.hasTarget = true;
        this.setAnchorPosition( Anchor.CENTER, anchor, updateFragments );
    }

    @MarkerTag
    @Override
    public Point33 getPosition()
    {
        // Null while unplaced, so callers must check before using fields.
        if( !this.hasTarget )
        {
            return null;
        }
        return super.getPosition();
    }

    /**
     * Gated by isActive rather than the field, so a subclass override of isActive decides.
     */
    public Point33 getPositionOrCreate( final boolean create )
    {
        if( !this.isActive() )
        {
            return null;
        }
        if( create )
        {
            return new Point33();
        }
        return super.getPosition();
    }

    /**
     * Null clears hasTarget and returns false; otherwise setCoordinates sets the flag and
     * delegates with the three components.
     */
    @Override
    public boolean setFromCoords( final Coordinates coords, final boolean doTransformInverse )
    {
        if( coords == null )
        {
            this.hasTarget = false;
            return false;
        }
        return this.setCoordinates( coords.getX(), coords.getY(), coords.getZ(), doTransformInverse );
    }

    /** Places the shape at the point. */
    public boolean setFromCoords( final org.jogamp.vecmath.Tuple3d p, final boolean doTransformInverse )
    {
        if( p == null )
        {
            this.hasTarget = false;
            return false;
        }
        return this.setCoordinates( p.x, p.y, p.z, doTransformInverse );
    }

    /**
     * The flag is set before the superclass call, so it stays true even when that call returns
     * false.
     */
    @Override
    public boolean setCoordinates( final float x, final float y, final float z, final boolean transform )
    {
        this.hasTarget = true;
        return super.setCoordinates( x, y, z, transform );
    }

    @Override
    public boolean setCoordinates( final double x, final double y, final double z, final boolean transform )
    {
        this.hasTarget = true;
        return super.setCoordinates( x, y, z, transform );
    }

    @Override
    public boolean isHidden()
    {
        return false;
    }

    @Override
    public int getDimension()
    {
        return 3;
    }

    /**
     * Writes three floats (12 bytes) at the buffer's position in x, y, z order. While unplaced
     * nothing is written and false is returned; a buffer with fewer than 12 bytes left throws
     * BufferOverflowException.
     */
    @Override
    public boolean writeCoordinates( final ByteBuffer bb )
    {
        if( !this.hasTarget )
        {
            return false;
        }
        final Point33 p = this.getPosition();
        bb.putFloat( p.x ).putFloat( p.y ).putFloat( p.z );
        return true;
    }

    @Override
    public Indicator createIndicator( final boolean showOuter, final boolean showExtruded, final double scalePct, final int iconType, final double minTubeDiameter, final boolean scaleAxis, final boolean scaleIndicator )
    {
        return null;
    }

    @Override
    public boolean hasSubItems()
    {
        return false;
    }

    /**
     * Picks along the mouse ray with tolerance 0.1 around the position. A hit takes the shape's
     * RGB, or 0 when the shape has no colour.
     */
    @Override
    public Cursor2 findIntersection( final Point32 cameraOrigin, final Vector3 mouseDir )
    {
        if( !this.isActive() )
        {
            return null;
        }
        final Point32 a = new Point32( this.getPosition() );
        final Cursor2 isec = Picker.pick( cameraOrigin, mouseDir, a, 0.1 );
        if( isec == null )
        {
            return null;
        }
        isec.setColor( ( this.getColor() != null ) ? this.getColor().getRGB() : 0 );
        return isec;
    }

    // ---- the protocol of the shapes placed by one point (image overlays, ...) ----

    /** The space the shape's coordinates are given in. */
    private CoordinateSpace coordinateSpace = CoordinateSpace.LOCAL;
    /** The shape's drawing settings. */
    private final Attributes attributes = new Attributes( new Settings() );

    public CoordinateSpace getCoordinateSpace()
    {
        return this.coordinateSpace;
    }

    public void setCoordinateSpace( final CoordinateSpace space )
    {
        this.coordinateSpace = space;
    }

    public Attributes getAttributes()
    {
        return this.attributes;
    }

    /** The scale the shape is drawn at. */
    public double getScale()
    {
        return this.getBaseScale();
    }

    /** Puts the shape back in line with its target: its transforms are made again. */
    public void realign()
    {
        this.resetTransforms();
    }

    /** Places the shape at the value: coordinates, or their text (relative to the shape's anchor in the format). */
    public void setValue( final Object value, final CoordinateFormat coord )
    {
        // Coordinates apply directly. A String is parsed with the format resolved for elementName,
        // or with no format when coord is null. Anything else, null included, unplaces the shape.
        // The shape is marked dirty in every case.
        if( value instanceof Coordinates )
        {
            this.setFromCoords( (Coordinates) value, false );
        }
        else if( value instanceof String )
        {
            this.setFromCoords( Exporter.parseCoordinates( (String) value, coord != null ? coord.resolve( this.elementName ) : null ), false );
        }
        else
        {
            this.setFromCoords( (Coordinates) null, false );
        }
        this.markDirty();
    }

    /** Makes the transforms of the shape again from its position. */
    public void resetTransforms()
    {
        // Does nothing while unplaced; otherwise the base transform is reapplied.
        if( !this.hasTarget )
        {
            return;
        }
        this.setTransform( this.getBaseTransform() );
    }

    /** Applies the appearance to the scene node made for the shape; true when done. */
    public boolean applyAppearance( final Node3 target )
    {
        return true;
    }

    /** The scene node of the shape for the view. */
    public Node3 createShape( final Filter2 rc, final Object coordsOrIndex )
    {
        return new Node3( this.createBranchGroup( rc ), rc );
    }

    /** Whether the shape takes the hit on that node. */
    public boolean canHandle( final Node3 target, final int hitIndex )
    {
        // Needs a node, a non-negative hit index and an active shape.
        return target != null && hitIndex >= 0 && this.isActive();
    }

    /** Applies "name=value" lines read for the shape. */
    public void loadProperties( final java.util.List<String> props, final CoordinateFormat coordFmt )
    {
        // Lines are parsed first so the rebuilt transforms reflect any position they set.
        this.parseLines( props, coordFmt );
        this.resetTransforms();
    }

    /** A press of the mouse moves the shape to the point; true while the shape stays selectable. */
    public boolean onMouseAction( final boolean newSelection, final Filter2 rc, final Action2 action, final int eventX, final int eventY, final Point32 position, final boolean mouseDown, final boolean userDrag )
    {
        // Selectability is taken before the move, and the move itself runs only on a press with a
        // position.
        final boolean keep = this.isSelectable( HandleOverlay.getInstance(), rc );
        if( mouseDown && position != null )
        {
            this.moveTo( HandleOverlay.getInstance(), rc, position, 0, null, true );
        }
        return keep;
    }

    /** The points next to the shape's point: its position. */
    public java.util.ArrayList<Point32> getNeighbors( final Point32 center )
    {
        // Holds no point while unplaced, one copy of the position otherwise.
        final java.util.ArrayList<Point32> result = new java.util.ArrayList<>();
        final Point33 p = this.getPosition();
        if( p != null )
        {
            result.add( new Point32( p ) );
        }
        return result;
    }

    /** A change of the frame the shape is placed in: its transforms are made again. */
    public void onNotify( final Change e, final geometry.Matrix4 matrix )
    {
        this.resetTransforms();
    }

    /** Draws what the shape draws over the view: its selection axes. */
    public void drawOverlay( final Filter2 rc, final java.awt.Graphics2D gr )
    {
        this.drawSelectionAxes( rc, gr );
    }

    /** The layer the shape is drawn on. */
    public int getLayerId()
    {
        return 0;
    }

    public int getPaddingTop()
    {
        return 0;
    }

    public int getPaddingBottom()
    {
        return 0;
    }

    public int getPaddingLeft()
    {
        return 0;
    }

    public int getPaddingRight()
    {
        return 0;
    }

    /** Writes the shape's data. */
    public void applyData( final Input data )
    {
        this.writeState( data );
    }

    /** Reads the shape's data; false when it cannot be read. */
    public boolean loadFromStream( final java.io.DataInputStream rd, final String name, final String pathOnly )
    {
        return this.readState( rd, pathOnly, name );
    }

    /** Marks the shape changed; {@code notify}: its project hears of the change. */
    public void fireChange( final ChangeType type, final boolean notify )
    {
        // The type argument is not used. The shape is always marked dirty, and the project is told
        // only when notify is set and a project exists.
        this.markDirty( true );
        if( notify && this.getProject() != null )
        {
            this.getProject().setChanged( true );
        }
    }
}
